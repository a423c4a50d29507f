/*
 * Carries a deployment request whose entries and settings flatten writes to a tagged
 * representation and inflate restores under the same tag names. Each element of _entries becomes
 * an "entry" tag. Operation, destination, the scheduled flag, time, job name and parent job key
 * follow, and the property set is written only when present. Unlike CompareCommand, destination
 * codes start at TFTP = 1, so NETWORK is 2 here.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Enumeration;
import java.util.Vector;

public class DeployCommand extends DeviceDriverCommand
{
	public static int REQUEST = 1;
	public static int DEPLOY = 2;
	public static int PREVIEW = 3;
	public static int SCHEDULED_DEPLOY = 4;

	public static int TFTP = 1;
	public static int NETWORK = 2;
	public static int SERIAL = 3;

	public Vector _entries;  // array of DeployEntry
	public int _operation = DEPLOY;
	public int _destination = NETWORK;
	public boolean _scheduled = false;
	public long _time = 0;
	public String _jobName = null;
	public PropertySet _propertySet;
	public NsKey _parentJobkey;
	
	/**
	 * Leaves _entries null, so it must be assigned before flatten enumerates it.
	 */
	public DeployCommand()
	{
	}
	
	public DeployCommand(Vector entries, boolean scheduled)
	{
		_entries = entries;
		_scheduled = scheduled;
	}
	
	// ICommand interface
	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation vr = new NsTagValueRepresentation(this.getClass());

		DeployEntry entry;

		for (Enumeration e=_entries.elements(); e.hasMoreElements(); )
		{
			// Each element must be a DeployEntry, or the cast throws ClassCastException.
			entry = (DeployEntry)e.nextElement();

			vr.addTag("entry", entry);
		}

		vr.addTag("operation", _operation);
		vr.addTag("destination", _destination);
		vr.addTag("scheduled", _scheduled);
		vr.addTag("time", _time);
		vr.addTag("jobName", _jobName);
		vr.addTag("parentJobkey", _parentJobkey);
		
		if ( _propertySet != null )
		{
			vr.addTag("propertySet", _propertySet);
		}
		
		return vr;
	}

	public Serializable inflate(NsTagValueRepresentation vr)
	{
		// A new Vector replaces any entries held before, so inflate rebuilds the list from the
		// "entry" tags alone.
		_entries = new Vector();

		NsTagValueRepresentation object;

		while ((object = vr.getSubTag("entry")) != null)
		{
			_entries.addElement(object.inflate());
		}
		
		_operation = vr.getInt("operation");
		_destination = vr.getInt("destination");
		_scheduled = vr.getBoolean("scheduled");
		_time = vr.getLong("time");
		_jobName = vr.getValue("jobName");
		NsTagValueRepresentation rep = vr.getSubTag("parentJobkey");
		if (rep!=null) 
		{
			_parentJobkey= (NsKey) rep.inflate();
		} 
		else 
		{ 
			_parentJobkey = null;
		
		}
		
		rep = vr.getSubTag("propertySet");
		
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
