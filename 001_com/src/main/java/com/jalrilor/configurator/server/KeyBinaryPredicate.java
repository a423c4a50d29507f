package com.jalrilor.configurator.server;

import jgl.BinaryPredicate;

/**
 * Equality of keys for key sets (jgl.HashSet): two keys are the same when equals() says so,
 * which for NsKey means the same database, table and object number.
 */
public class KeyBinaryPredicate implements BinaryPredicate
{
	public boolean execute(Object first, Object second)
	{
		return (first == null) ? second == null : first.equals(second);
	}
}
