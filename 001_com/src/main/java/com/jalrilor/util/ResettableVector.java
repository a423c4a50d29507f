package com.jalrilor.util;

import java.util.Vector;

/**
 * A Vector that a pool can clear for reuse.
 */
public class ResettableVector extends Vector implements Resettable
{
	public void reset()
	{
		removeAllElements();
	}
}
