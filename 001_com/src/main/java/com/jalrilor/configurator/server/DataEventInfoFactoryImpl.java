package com.jalrilor.configurator.server;

import com.ixrolio.optivity.configurator.DirectoryEntryImpl;
import com.ixrolio.optivity.ncs.AttributeID;
import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.Model;
import com.ixrolio.optivity.ncs.Progress;
import com.jalrilor.configurator.common.DataEventInfoFactory;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.util.Application;

/**
 * Gives data events their details on demand, as the user of the change sees them: the
 * DirectoryEntry of a key, the AttributeID of a field ("PROPERTY.FIELD", looked up in the model
 * class named by the object's type) and the progress of the operation. Without a progress of its
 * own it reports the current thread when that is a Progress, else a new ProgressImpl.
 */
public class DataEventInfoFactoryImpl implements DataEventInfoFactory
{
	private Progress progress;
	private LowLevelServices lowLevelServices;
	private NsConfigurationUserContext userContext;

	public DataEventInfoFactoryImpl(LowLevelServices lowLevelServices, NsConfigurationUserContext userContext)
	{
		this(null, lowLevelServices, userContext);
	}

	public DataEventInfoFactoryImpl(Progress progress, LowLevelServices lowLevelServices,
		NsConfigurationUserContext userContext)
	{
		this.progress = progress;
		this.lowLevelServices = lowLevelServices;
		this.userContext = userContext;
	}

	public DirectoryEntry getDirectoryEntry(NsKey key)
	{
		return DirectoryEntryImpl.getDirectoryEntry(userContext, lowLevelServices, key);
	}

	/**
	 * Null when the type has no model class or the model has no such attribute.
	 */
	public AttributeID getAttributeID(NsKey key, String attribute)
	{
		try
		{
			Object model = Application.loadClass(lowLevelServices.typeOf(key)).newInstance();
			if(model instanceof Model)
				return ((Model)model).getAttributeID(attribute);
		}
		catch(Exception e)
		{
			// not a model type
		}
		return null;
	}

	public Progress getProgress()
	{
		if(progress != null)
			return progress;
		if(Thread.currentThread() instanceof Progress)
			return (Progress)Thread.currentThread();
		return new ProgressImpl();
	}

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			throw new InternalError(e.toString());
		}
	}
}
