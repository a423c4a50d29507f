package com.jalrilor.util;

/**
 * Checks a condition the code relies on.
 */
public class Invariant
{
	/**
	 * @throws IllegalStateException with the message when the condition is false
	 */
	public static void NsAssert(boolean condition, String message)
	{
		if (!condition)
			throw new IllegalStateException(message);
	}
}
