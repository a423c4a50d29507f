package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.StorageMechanism;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The count of licensed devices in the Configuration Data folder (objects of type Device under
 * ServerContext.dataKey), against which the device limit is checked.
 *
 * reindex() counts the stored devices. Devices created since by a transaction are added with
 * increment(transactID) and are counted at once; when the transaction ends, removeEntry(transactID)
 * keeps them in the count (after a rollback the next reindex corrects it). reindex() also forgets
 * the entries of transactions that no longer exist. Reading the count builds the index if it
 * has not been built yet; before init(LowLevelServices) that fails (IOException). The instance
 * exists from the start, so transactions may count before init is called.
 */
public class DataIndex
{
	private static DataIndex current = new DataIndex(ServerContext.dataKey, "com.ixrolio.optivity.ncs.drivers.core.model.Device");

	private NsKey root;
	private String type;
	private LowLevelServices lowLevelServices = null;
	private long indexed = -1;
	private Hashtable pending = new Hashtable();	// Integer transactID -> Long devices created
	private Vector observers = new Vector();

	protected DataIndex(NsKey root, String type)
	{
		this.root = root;
		this.type = type;
	}

	public static void init(LowLevelServices lowLevelServices)
	{
		current.bind(lowLevelServices);
	}

	void bind(LowLevelServices lowLevelServices)
	{
		this.lowLevelServices = lowLevelServices;
	}

	public static DataIndex getCurrent()
	{
		return current;
	}

	/**
	 * The index of the Configuration Data folder.
	 */
	public static DataIndex getConfigCounter()
	{
		return current;
	}

	/**
	 * The index of the File Management folder.
	 */
	public static DataIndex getFileCounter()
	{
		return FileDataIndex.getCurrent();
	}

	/**
	 * Counts the stored objects of the index's type under its root.
	 */
	public void reindex() throws IOException
	{
		if(lowLevelServices == null)
			throw new IOException("The data index has not been initialized.");
		long count = 0;
		try
		{
			Enumeration keys = lowLevelServices.select(NsConfigurationUserContext.getKernelUserContext(),
				type, root, true, false, false);
			for(; keys.hasMoreElements(); keys.nextElement())
				count++;
		}
		catch(RuntimeException e)
		{
			throw new IOException("Could not count " + type + ": " + e);
		}
		synchronized(this)
		{
			indexed = count;
			StorageMechanism storage = StorageMechanism.getCurrent();
			for(Enumeration e = ((Hashtable)pending.clone()).keys(); e.hasMoreElements(); )
			{
				Integer transactID = (Integer)e.nextElement();
				if(storage == null || storage.getTransaction(transactID.intValue()) == null)
					pending.remove(transactID);
			}
		}
		changed();
	}

	/**
	 * Builds the index first if it has not been built yet.
	 */
	public long getCount() throws IOException
	{
		synchronized(this)
		{
			if(indexed >= 0)
				return indexed + pendingCount();
		}
		reindex();
		synchronized(this)
		{
			return indexed + pendingCount();
		}
	}

	private long pendingCount()
	{
		long count = 0;
		for(Enumeration e = pending.elements(); e.hasMoreElements(); )
			count += ((Long)e.nextElement()).longValue();
		return count;
	}

	public void increment(int transactID)
	{
		synchronized(this)
		{
			Integer key = new Integer(transactID);
			Long count = (Long)pending.get(key);
			pending.put(key, new Long((count == null) ? 1 : count.longValue() + 1));
		}
		changed();
	}

	public void removeEntry(int transactID)
	{
		synchronized(this)
		{
			Long count = (Long)pending.remove(new Integer(transactID));
			if(count == null)
				return;
			if(indexed >= 0)
				indexed += count.longValue();
		}
		changed();
	}

	public void register(DataIndexObserver observer)
	{
		observers.addElement(observer);
	}

	private void changed()
	{
		long count;
		synchronized(this)
		{
			if(indexed < 0)
				return;
			count = indexed + pendingCount();
		}
		for(int i = 0; i < observers.size(); i++)
			((DataIndexObserver)observers.elementAt(i)).update(count);
	}
}
