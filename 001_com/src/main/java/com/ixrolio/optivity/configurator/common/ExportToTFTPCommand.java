/*
 * Carries an export-to-TFTP request shaped like DeployCommand but with no destination or parent
 * job. flatten writes one "entry" tag per element of _entries, then the operation, scheduled flag,
 * time and job name, and the property set only when present. inflate reads them back by name.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Enumeration;
import java.util.Vector;

public class ExportToTFTPCommand extends DeviceDriverCommand
{
	public static int REQUEST = 1;
	public static int DEPLOY = 2;
	public static int PREVIEW = 3;
	public static int SCHEDULED_DEPLOY = 4;

	public Vector _entries;  // array of ExportToTFTPEntry
	public int _operation = DEPLOY;
	public boolean _scheduled = false;
	public long _time = 0;
	public String _jobName = null;
	public PropertySet _propertySet;
	
	/**
	 * Leaves _entries null, so it must be assigned before flatten enumerates it.
	 */
	public ExportToTFTPCommand()
	{
	}
	
	public ExportToTFTPCommand(Vector entries, boolean scheduled)
	{
		_entries = entries;
		_scheduled = scheduled;
	}
	
	// ICommand interface
	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation vr = new NsTagValueRepresentation(this.getClass());

		ExportToTFTPEntry entry;

		for (Enumeration e=_entries.elements(); e.hasMoreElements(); )
		{
			// Each element must be an ExportToTFTPEntry, or the cast throws ClassCastException.
			entry = (ExportToTFTPEntry)e.nextElement();

			vr.addTag("entry", entry);
		}

		vr.addTag("operation", _operation);
		vr.addTag("scheduled", _scheduled);
		vr.addTag("time", _time);
		vr.addTag("jobName", _jobName);
		
		if ( _propertySet != null )
		{
			vr.addTag("propertySet", _propertySet);
		}
		
		return vr;
	}

	public Serializable inflate(NsTagValueRepresentation vr)
	{
		// Starting from a new Vector means inflate keeps only the entries found in the tags.
		_entries = new Vector();

		NsTagValueRepresentation object;

		while ((object = vr.getSubTag("entry")) != null)
		{
			_entries.addElement(object.inflate());
		}
		
		_operation = vr.getInt("operation");
		_scheduled = vr.getBoolean("scheduled");
		_time = vr.getLong("time");
		_jobName = vr.getValue("jobName");
		
		NsTagValueRepresentation rep = vr.getSubTag("propertySet");
		if ( rep != null )
		{
			_propertySet = (PropertySet)rep.inflate();
		}
		else
		{
			_propertySet = null;
		}
		
		return this;
	}
}
