/*
 * Passes the sender's clock to the receiver. flatten stamps System.currentTimeMillis() at the
 * moment it runs rather than reading the stored field, and inflate stores that stamp so
 * currentTimeMillis() returns it.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.util.ICommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class CurrentTimeCommand implements ICommand
{
	/**
	 * Zero until inflate sets it.
	 */
	private long millis;

	/**
	 * Returns the time captured when the other side flattened, not a live clock reading.
	 */
	public long currentTimeMillis()
	{
		return millis;
	}

	// ICommand interface
	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation vr = new NsTagValueRepresentation(this.getClass());

		vr.addTag("millis", System.currentTimeMillis());		

		return vr;
	}

	public Serializable inflate(NsTagValueRepresentation rep)
	{
		millis = rep.getLong("millis");

		return this;
	}

	/**
	 * @see com.jalrilor.util.ICommand#migrateTags(NsTagValueRepresentation, int)
	 */
	public void migrateTags(NsTagValueRepresentation rep, int oldVersion)
	{
	}

	/**
	 * @see com.jalrilor.util.ICommand#getVersion()
	 */
	public long getVersion()
	{
		return 2000;
	}

}
