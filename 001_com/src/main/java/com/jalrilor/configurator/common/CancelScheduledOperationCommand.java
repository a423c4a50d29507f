/*
 * Wraps either a single key or a vector of keys into a command, storing them under the "keys"
 * attribute that getKeys later reads back.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;

import java.util.Vector;

public class CancelScheduledOperationCommand extends GenericCommand {

	// attribute names
	private static final String _keys = "keys";

	public CancelScheduledOperationCommand() {}

	/**
	 * A single key is placed in a one-element vector, so both constructors store the same shape
	 * through init.
	 */
	public CancelScheduledOperationCommand(NsKey oid) {
		Vector oids = new Vector();
		oids.addElement(oid);
		init(oids);
	}
	
	public CancelScheduledOperationCommand(Vector keys) {
		init(keys);
	}

	private void init(Vector keys) {
		set(_keys, keys);
	}

	public Vector getKeys() {
		return (Vector) get(_keys);
	}
}
