package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.CacheStatistics;
import com.jalrilor.util.Serializable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The server's object cache, keyed by object key and version.
 *
 * Objects written by a transaction with lockAndWrite (its uncommitted changes) are held apart for
 * that transaction and are seen only by its own reads (by every read in sharing mode). They are
 * never evicted. When the transaction ends, shrink(transactID, commit) adds them to the shared
 * part if it committed and drops them if not. Other writes go straight to the shared part, which
 * every transaction (and transactID -1) reads.
 *
 * The shared part is kept in least-recently-used order. It is trimmed down to minSize when it
 * grows past maxSize, except that an entry used within the last minTimeslice seconds is kept; an
 * entry unused for more than maxTimeslice seconds is dropped at the next trim whatever the size.
 * What happens to an evicted entry is up to the subclass (evicted/recalled/forgotten); here it is
 * simply dropped.
 */
public class Cache implements CacheStatistics
{
	static final int MEMORY_READS = 0;
	static final int DISK_READS = 1;
	static final int READ_MISSES = 2;
	static final int READ_ATTEMPTS = 3;
	static final int DISK_WRITES = 4;
	static final int MEMORY_WRITES = 5;

	private LinkedHashMap shared = new LinkedHashMap(16, 0.75f, true);	// Id -> Entry
	private Hashtable locked = new Hashtable();		// Integer transactID -> Hashtable(Id -> Entry)
	private Counter[] counters = new Counter[6];
	protected boolean sharing = false;
	private int maxSize;
	private int minSize;
	private long minTimeslice;
	private long maxTimeslice;

	/**
	 * A cache with the ServerContext defaults.
	 */
	public Cache()
	{
		this(ServerContext.cacheSize);
	}

	public Cache(int maxSize)
	{
		this.maxSize = maxSize;
		minSize = ServerContext.cacheShrinkToSize;
		minTimeslice(ServerContext.cacheMinimumTimeSlice);
		maxTimeslice(ServerContext.cacheMaximumTimeSlice);
		for(int i = 0; i < counters.length; i++)
			counters[i] = new Counter();
	}

	public synchronized int maxSize()
	{
		return maxSize;
	}

	public synchronized void maxSize(int size)
	{
		maxSize = size;
	}

	public synchronized int getMaxSize()
	{
		return maxSize;
	}

	/**
	 * The size a trim shrinks the shared part to.
	 */
	public synchronized void minSize(int size)
	{
		minSize = size;
	}

	/**
	 * Seconds an entry is kept after its last use before a trim may evict it.
	 */
	public synchronized void minTimeslice(int seconds)
	{
		minTimeslice = seconds * 1000L;
	}

	/**
	 * Seconds after its last use when an entry is evicted at the next trim, whatever the size.
	 */
	public synchronized void maxTimeslice(int seconds)
	{
		maxTimeslice = seconds * 1000L;
	}

	/**
	 * The number of objects held in memory, uncommitted ones included.
	 */
	public synchronized int size()
	{
		int size = shared.size();
		for(Enumeration e = locked.elements(); e.hasMoreElements(); )
			size += ((Hashtable)e.nextElement()).size();
		return size;
	}

	/**
	 * The object cached for key and versionID as transactID sees it, or null.
	 */
	public synchronized Object read(Object key, long versionID, int transactID)
	{
		counters[READ_ATTEMPTS].count();
		Id id = new Id(key, versionID);
		Entry entry = null;
		if(sharing)
		{
			for(Enumeration e = locked.elements(); entry == null && e.hasMoreElements(); )
				entry = (Entry)((Hashtable)e.nextElement()).get(id);
		}
		else if(transactID >= 0)
		{
			Hashtable own = (Hashtable)locked.get(new Integer(transactID));
			if(own != null)
				entry = (Entry)own.get(id);
		}
		if(entry == null)
			entry = (Entry)shared.get(id);
		if(entry != null)
		{
			counters[MEMORY_READS].count();
			entry.lastUse = System.currentTimeMillis();
			return entry.value;
		}
		Serializable value = recalled(id);
		if(value != null)
		{
			shared.put(id, new Entry(value));
			trim(Math.min(minSize, maxSize), false);
			return value;
		}
		counters[READ_MISSES].count();
		return null;
	}

	/**
	 * read(key, versionID, -1): the shared part only.
	 */
	public Object read(Object key, long versionID)
	{
		return read(key, versionID, -1);
	}

	/**
	 * With lockAndWrite and a transaction (transactID >= 0) the object is held for that
	 * transaction until it ends; otherwise it goes to the shared part.
	 */
	public synchronized void write(Object key, Serializable value, long versionID, int transactID, boolean lockAndWrite)
	{
		counters[MEMORY_WRITES].count();
		Id id = new Id(key, versionID);
		if(lockAndWrite && transactID >= 0)
		{
			Integer tid = new Integer(transactID);
			Hashtable own = (Hashtable)locked.get(tid);
			if(own == null)
			{
				own = new Hashtable();
				locked.put(tid, own);
			}
			own.put(id, new Entry(value));
		}
		else
		{
			forgotten(id);
			shared.put(id, new Entry(value));
			trim(Math.min(minSize, maxSize), false);
		}
	}

	/**
	 * write(key, value, versionID, -1, false).
	 */
	public void write(Object key, Serializable value, long versionID)
	{
		write(key, value, versionID, -1, false);
	}

	/**
	 * Removes key at versionID from transactID's objects and from the shared part. Returns
	 * whether anything was cached.
	 */
	public synchronized boolean delete(Object key, long versionID, int transactID)
	{
		Id id = new Id(key, versionID);
		boolean found = false;
		if(transactID >= 0)
		{
			Hashtable own = (Hashtable)locked.get(new Integer(transactID));
			if(own != null)
				found = own.remove(id) != null;
		}
		found |= shared.remove(id) != null;
		found |= forgotten(id);
		return found;
	}

	/**
	 * The versions of key that transactID sees in memory, in ascending order.
	 */
	public synchronized long[] getVersions(Object key, int transactID)
	{
		Vector versions = new Vector();
		collectVersions(key, shared, versions);
		if(transactID >= 0 && locked.get(new Integer(transactID)) != null)
			collectVersions(key, (Map)locked.get(new Integer(transactID)), versions);
		long[] result = new long[versions.size()];
		for(int i = 0; i < result.length; i++)
			result[i] = ((Long)versions.elementAt(i)).longValue();
		java.util.Arrays.sort(result);
		return result;
	}

	/**
	 * Ends transactID (if >= 0): its objects join the shared part when commit is set and are
	 * dropped otherwise. Then the shared part is trimmed (see the class comment).
	 */
	public synchronized void shrink(int transactID, boolean commit)
	{
		endTransaction(transactID, commit);
		trim(Math.min(minSize, maxSize), false);
	}

	/**
	 * As shrink(transactID, commit), but the shared part is trimmed down to size, recently used
	 * entries included.
	 */
	public synchronized void shrink(int transactID, int size, boolean commit)
	{
		endTransaction(transactID, commit);
		trim(size, true);
	}

	public long readMisses(boolean reset)
	{
		return counters[READ_MISSES].get(reset);
	}

	public long memoryReads(boolean reset)
	{
		return counters[MEMORY_READS].get(reset);
	}

	public long diskReads(boolean reset)
	{
		return counters[DISK_READS].get(reset);
	}

	public long readAttempts(boolean reset)
	{
		return counters[READ_ATTEMPTS].get(reset);
	}

	public long diskWrites(boolean reset)
	{
		return counters[DISK_WRITES].get(reset);
	}

	public long memoryWrites(boolean reset)
	{
		return counters[MEMORY_WRITES].get(reset);
	}

	/**
	 * Objects held outside memory; none here.
	 */
	public long diskCount()
	{
		return 0;
	}

	/**
	 * One line per object in memory: key, version, and the transaction holding it if any.
	 */
	public synchronized String toString()
	{
		StringBuffer s = new StringBuffer();
		for(Iterator i = shared.keySet().iterator(); i.hasNext(); )
			s.append(i.next()).append('\n');
		for(Enumeration e = locked.keys(); e.hasMoreElements(); )
		{
			Object tid = e.nextElement();
			for(Enumeration ids = ((Hashtable)locked.get(tid)).keys(); ids.hasMoreElements(); )
				s.append(ids.nextElement()).append(" (transaction ").append(tid).append(")\n");
		}
		return s.toString();
	}

	/**
	 * Called for an entry evicted from memory.
	 */
	protected void evicted(Object id, Serializable value)
	{
	}

	/**
	 * Called on a memory miss; a value returned goes back into memory.
	 */
	protected Serializable recalled(Object id)
	{
		return null;
	}

	/**
	 * Called when the entry is deleted or replaced; returns whether one was held.
	 */
	protected boolean forgotten(Object id)
	{
		return false;
	}

	void count(int counter)
	{
		counters[counter].count();
	}

	private void endTransaction(int transactID, boolean commit)
	{
		if(transactID < 0)
			return;
		Hashtable own = (Hashtable)locked.remove(new Integer(transactID));
		if(own == null || !commit)
			return;
		for(Enumeration e = own.keys(); e.hasMoreElements(); )
		{
			Object id = e.nextElement();
			forgotten(id);
			shared.put(id, own.get(id));
		}
	}

	private void trim(int size, boolean force)
	{
		long now = System.currentTimeMillis();
		boolean overSize = shared.size() > maxSize || force;
		for(Iterator i = shared.entrySet().iterator(); i.hasNext(); )
		{
			Map.Entry next = (Map.Entry)i.next();
			long idle = now - ((Entry)next.getValue()).lastUse;
			if(idle > maxTimeslice || (overSize && shared.size() > size && (force || idle >= minTimeslice)))
			{
				i.remove();
				evicted(next.getKey(), ((Entry)next.getValue()).value);
			}
			else
				break;	// the entries after it were used more recently
		}
	}

	private static void collectVersions(Object key, Map entries, Vector versions)
	{
		for(Iterator i = entries.keySet().iterator(); i.hasNext(); )
		{
			Id id = (Id)i.next();
			Long version = new Long(id.version);
			if(id.key.equals(key) && !versions.contains(version))
				versions.addElement(version);
		}
	}

	/**
	 * Key and version of one cached object.
	 */
	static final class Id implements java.io.Serializable
	{
		final Object key;
		final long version;

		Id(Object key, long version)
		{
			this.key = key;
			this.version = version;
		}

		public boolean equals(Object o)
		{
			return (o instanceof Id) && ((Id)o).version == version && ((Id)o).key.equals(key);
		}

		public int hashCode()
		{
			return key.hashCode() ^ (int)version;
		}

		public String toString()
		{
			return key + " version " + version;
		}
	}

	private static final class Entry
	{
		final Serializable value;
		long lastUse = System.currentTimeMillis();

		Entry(Serializable value)
		{
			this.value = value;
		}
	}

	/**
	 * A statistic with a running total and an interval count. Reading the interval count with
	 * reset ends the interval at the next counted event, so all reads of one report agree.
	 */
	private static final class Counter
	{
		private long total = 0;
		private long interval = 0;
		private boolean restart = false;

		synchronized void count()
		{
			if(restart)
			{
				interval = 0;
				restart = false;
			}
			total++;
			interval++;
		}

		synchronized long get(boolean reset)
		{
			if(!reset)
				return total;
			restart = true;
			return interval;
		}
	}
}
