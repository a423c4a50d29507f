/*
 * Carries a compare request as a command that turns itself into a tagged representation and back.
 * flatten writes the operation, parent job key, source and selection flag, then the target if set,
 * one "entry" tag per element of _entries, and the schedule property set if set; inflate reads the
 * same tag names back into the public fields. Operation takes REQUEST, COMPARE or
 * SCHEDULED_COMPARE, and source takes NETWORK or TFTP.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

public class CompareCommand extends DeviceDriverCommand implements IEntryCommand
{
	/**
	 * REQUEST and NETWORK are both 0, so a newly built command is a network-sourced request until
	 * the setters change it.
	 */
	public static final int REQUEST = 0;
	public static final int COMPARE = 1;	
	public static final int SCHEDULED_COMPARE=2;
	public static final int NETWORK = 0;
	public static final int TFTP = 1;
	
	public NsKey _saveKey = null;
	
	public NsKey _target = null;

	public Vector _entries = new Vector();
	public int _operation = REQUEST;
	public NsKey _parentJobkey;
	public int _source = NETWORK;
	public boolean _multipleSelected = false;
	public PropertySet _schedulePropertySet;
	
	public CompareCommand()
	{
		
	}
	
	// ICommand interface
	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation vr = new NsTagValueRepresentation(this.getClass());
		
		// flatten member variables
		vr.addTag("operation", _operation);
		vr.addTag("parentJobkey", _parentJobkey);
		vr.addTag("source", _source);
		vr.addTag("multipleSelected", _multipleSelected);
		
		if (_target != null)
		{
			vr.addTag("target", _target);			
		}
		
		// Every element must be a ReimportEntry, or the cast throws ClassCastException.
		for (int i=0; i<_entries.size(); i++)
		{
			vr.addTag("entry", (ReimportEntry)_entries.elementAt(i));
		}
		
		if ( _schedulePropertySet != null )
		{
			vr.addTag("propertySet", _schedulePropertySet);
		}

		return vr;
	}

	public Serializable inflate(NsTagValueRepresentation rep)
	{
		_operation = rep.getInt("operation");
		// A missing parent job tag sets the key to null rather than keeping the earlier key.
		NsTagValueRepresentation vr = rep.getSubTag("parentJobkey");
		if (vr!=null) 
		{
			_parentJobkey= (NsKey) vr.inflate();
		} 
		else 
		{ 
			_parentJobkey = null;
		
		}
		_source = rep.getInt("source");	
		_multipleSelected = rep.getBoolean("multipleSelected");		
		
		vr = rep.getSubTag("target");
		if ( vr != null )
		{
			_target = (NsKey)vr.inflate();
		}
		// The loop ends only when getSubTag returns null for "entry", and each inflated entry is
		// appended to _entries.
		while ((vr = rep.getSubTag("entry")) != null)
		{
			_entries.addElement(vr.inflate());
		}
		
		vr = rep.getSubTag("propertySet");
		
		if ( vr != null )
		{
			_schedulePropertySet = (PropertySet)vr.inflate();
		}
		else
		{
			_schedulePropertySet = null;
		}
				
		return this;
	}

	public Vector getEntries()
	{
		return _entries;
	}
	
	public void setEntries(Vector entries)
	{
		 _entries = entries;
	}
	
	public int getOperation()
	{
		return _operation;
	}
	
	public void setOperation(int operation)
	{
		_operation = operation;
	}

	public PropertySet getScheduledPropertySet()
	{
		return _schedulePropertySet;
	}

	public void setScheduledPropertySet(PropertySet propertySet)
	{
		_schedulePropertySet = propertySet;
	}

	public NsKey getParentJob()
	{
		return _parentJobkey;
	}	
	public void setParentJob(NsKey job)
	{
		_parentJobkey=job;
	}		
}
