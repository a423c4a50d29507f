/*
 * Carries a deploy, deploy request or preview through tag-value serialization: a list of
 * DeployEntry objects, the operation code, scheduling flag and time, a job name and an optional
 * PropertySet. flatten writes each entry as a repeated entry tag, and inflate reads them back
 * until none is left and then restores the scalar fields.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Enumeration;
import java.util.Vector;

/** Handles deploys, deploy requests, and previews. */
public class DeployCommand extends GenericCommand
{
	public static int REQUEST = 1;
	public static int DEPLOY = 2;
	public static int PREVIEW = 3;
	/**
	 * Holds one of REQUEST, DEPLOY or PREVIEW (1 to 3), and stays DEPLOY unless changed.
	 */
	public int _operation = DEPLOY;
	public Vector _entries; // contains DeployEntry objects.
	public boolean _scheduled = false;
	public long _time = 0;
	public String _jobName = null;
	public PropertySet _propertySet;
	
	public DeployCommand()
	{
	}

	public DeployCommand(Vector entries, boolean scheduled)
	{
		_entries = entries;
		_scheduled = scheduled;
	}

	////////////////////////////////////////////////////////
	// Serializable implementation
	////////////////////////////////////////////////////////

	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation tvr = new NsTagValueRepresentation(this.getClass());

		// _entries must be set before flattening, because the no-arg constructor leaves it null.
		Enumeration e = _entries.elements();
		while (e.hasMoreElements())
			tvr.addTag("entry", (DeployEntry)e.nextElement());

		tvr.addTag("operation", _operation);
		tvr.addTag("scheduled", _scheduled);
		tvr.addTag("time", _time);
		tvr.addTag("jobName", _jobName);
		// propertySet is written only when present, and inflate resets it to null when the tag is
		// missing.
		if (_propertySet != null)
			tvr.addTag("propertySet", _propertySet);
		return tvr;
	}

	public Serializable inflate(NsTagValueRepresentation tvr)
	{
		_entries = new Vector();
		NsTagValueRepresentation entryTag;
		while ((entryTag = tvr.getSubTag("entry")) != null)
			_entries.addElement(entryTag.inflate());

		_operation = tvr.getInt("operation");
		_scheduled = tvr.getBoolean("scheduled");
		_time = tvr.getLong("time");
		_jobName = tvr.getValue("jobName");
		NsTagValueRepresentation propertySetTag = tvr.getSubTag("propertySet");
		if (propertySetTag != null)
			_propertySet = (PropertySet)propertySetTag.inflate();
		else
			_propertySet = null;
		return this;
	}
}
