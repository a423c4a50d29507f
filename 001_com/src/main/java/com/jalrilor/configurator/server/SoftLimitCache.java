package com.jalrilor.configurator.server;

import com.jalrilor.util.Serializable;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * A Cache whose size limit is soft: the objects it evicts stay reachable through soft references
 * until the garbage collector needs their memory, and a read finds them again until then.
 */
public class SoftLimitCache extends Cache
{
	private Hashtable evicted = new Hashtable();	// Id -> SoftReference

	public SoftLimitCache(int maxSize)
	{
		super(maxSize);
	}

	protected void evicted(Object id, Serializable value)
	{
		evicted.put(id, new SoftReference(value));
	}

	protected Serializable recalled(Object id)
	{
		SoftReference reference = (SoftReference)evicted.remove(id);
		return (reference == null) ? null : (Serializable)reference.get();
	}

	protected boolean forgotten(Object id)
	{
		SoftReference reference = (SoftReference)evicted.remove(id);
		return reference != null && reference.get() != null;
	}
}
