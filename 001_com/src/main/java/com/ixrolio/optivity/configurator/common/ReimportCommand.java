/*
 * Asks for objects to be imported again. It carries a list of ReimportEntry objects, the operation
 * step, the source of the data (network or TFTP) and, for scheduled runs, a parent job key and
 * property set. flatten writes each entry as a repeated "entry" tag and the property set only when
 * present; inflate reads them back in the same shape.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

public class ReimportCommand extends DeviceDriverCommand
{
	static public final int REQUEST = 0;
	static public final int IMPORT = 1;
	static public final int SCHEDULED_IMPORT = 2;
	
	static public final int NETWORK = 0;
	static public final int TFTP	= 1;
	
	public Vector				_entries = new Vector();
	public int					_operation = REQUEST;
	public int					_source = NETWORK;
	public NsKey				_parentJobkey;
    public PropertySet			_schedulePropertySet; 
	
	public NsTagValueRepresentation 
	flatten
		()
	{
		NsTagValueRepresentation repr = new NsTagValueRepresentation(this.getClass());
		
		repr.addTag("operation", _operation);
		repr.addTag("parentJobkey", _parentJobkey);	
		repr.addTag("source", _source);
		
		for(int i=0; i<_entries.size(); i++)
		{
			// The cast requires every element of _entries to be a ReimportEntry.
			repr.addTag("entry", (ReimportEntry)_entries.elementAt(i));	
		}
		
		if (_schedulePropertySet != null)
		{
			repr.addTag("propertySet", _schedulePropertySet);
		}
		                    
		return repr;
	}
	
	public Serializable
	inflate
		(
		 NsTagValueRepresentation repr_
		)
	{
		_operation = repr_.getInt("operation");

		NsTagValueRepresentation vrep = repr_.getSubTag("parentJobkey");
		if (vrep != null)
		{
			_parentJobkey = (NsKey) vrep.inflate();
		}
		else
		{
			_parentJobkey = null;
		}
	
		_source = repr_.getInt("source");

		// Entries are appended to whatever _entries already holds; the loop ends when no further
		// "entry" sub-tag is returned.
		while((vrep = repr_.getSubTag("entry")) != null)
		{
			_entries.addElement(vrep.inflate());
		}
		vrep = repr_.getSubTag("propertySet");
		if (vrep != null)
		{
			_schedulePropertySet=(PropertySet)vrep.inflate();
		}
		else
		{
			_schedulePropertySet=null;
		}
		return this;
	}
	
};
