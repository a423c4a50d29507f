package com.jalrilor.util;

/**
 * An object that can be cleared for reuse, as the objects an ObjectPool hands out.
 */
public interface Resettable
{
	/**
	 * Clears the object to the state of a new instance.
	 */
	public void reset();
}
