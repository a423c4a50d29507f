package com.jalrilor.configurator.server;

import com.jalrilor.util.Serializable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

/**
 * A Cache that swaps the objects it evicts out to files of a swap directory and reads them back
 * on a memory miss, so only the memory part is bounded by the cache size. An object that cannot be
 * written (for example one that does not serialize) is dropped instead. The swap directory is a
 * new temporary directory, removed when the server exits.
 */
public class SwappingCache extends Cache
{
	private Hashtable swapped = new Hashtable();	// Id -> File
	private File swapDirectory = null;
	private int nextFile = 0;

	public SwappingCache(int maxSize)
	{
		super(maxSize);
	}

	/**
	 * In sharing mode every read also sees the uncommitted objects of all transactions.
	 */
	public synchronized void setSharingMode(boolean shared)
	{
		sharing = shared;
	}

	/**
	 * The number of objects in memory (size()), without the swapped-out ones.
	 */
	public int memorySize()
	{
		return size();
	}

	public synchronized long diskCount()
	{
		return swapped.size();
	}

	protected void evicted(Object id, Serializable value)
	{
		try
		{
			if(swapDirectory == null)
			{
				swapDirectory = File.createTempFile("cache", ".swap");
				swapDirectory.delete();
				swapDirectory.mkdir();
				swapDirectory.deleteOnExit();
			}
			File file = new File(swapDirectory, (nextFile++) + ".obj");
			file.deleteOnExit();
			ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			try
			{
				out.writeObject(value);
			}
			finally
			{
				out.close();
			}
			forgotten(id);
			swapped.put(id, file);
			count(DISK_WRITES);
		}
		catch(IOException e)
		{
			// Not swappable: the object is simply dropped, as a plain Cache does.
		}
	}

	protected Serializable recalled(Object id)
	{
		File file = (File)swapped.remove(id);
		if(file == null)
			return null;
		try
		{
			ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
			try
			{
				Serializable value = (Serializable)in.readObject();
				count(DISK_READS);
				return value;
			}
			finally
			{
				in.close();
			}
		}
		catch(IOException e)
		{
			return null;
		}
		catch(ClassNotFoundException e)
		{
			return null;
		}
		finally
		{
			file.delete();
		}
	}

	protected boolean forgotten(Object id)
	{
		File file = (File)swapped.remove(id);
		if(file == null)
			return false;
		file.delete();
		return true;
	}
}
