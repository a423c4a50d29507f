/*
 * Base for the device driver commands: it reports itself as immediate and not synchronous. Its
 * default flatten stores the whole object under a "this" tag, and inflate returns that stored
 * object.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.util.ICommand;
import com.jalrilor.util.NsTagValueRepresentation;

import java.io.Serializable;

public class DeviceDriverCommand implements ICommand
{
	/**
	 * @see com.jalrilor.util.ICommand#isImmediate()
	 */
	public boolean isImmediate()
	{
		return true;
	}

	/**
	 * @see com.jalrilor.util.ICommand#isSynchronous()
	 */
	public boolean isSynchronous()
	{
		return false;
	}

	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation vr = new NsTagValueRepresentation(this.getClass());

		// The cast succeeds only if the runtime class implements java.io.Serializable; otherwise
		// it throws ClassCastException.
		vr.addTag("this", (Serializable) this);

		return vr;
	}

	public com.jalrilor.util.Serializable inflate(NsTagValueRepresentation rep)
	{
		// java.io.Serializable is imported, so the library's Serializable interface is named in
		// full here.
		return (com.jalrilor.util.Serializable) rep.getSerializedObject("this");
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
