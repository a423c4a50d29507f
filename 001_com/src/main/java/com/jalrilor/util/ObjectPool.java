package com.jalrilor.util;

import java.util.Vector;

/**
 * A pool of reusable objects. getObject hands out a pooled object, or a new one from newInstance
 * when the pool is empty; putObject resets an object and keeps it, unless the pool already holds
 * its maximum size.
 */
public abstract class ObjectPool
{
	private final int _size;
	private final Vector _pool = new Vector();

	/**
	 * @param size the most objects the pool keeps
	 */
	public ObjectPool(int size)
	{
		_size = size;
	}

	/**
	 * @return a new object for the pool to hand out
	 */
	public abstract Resettable newInstance();

	public synchronized Object getObject()
	{
		int last = _pool.size() - 1;
		if (last < 0)
			return newInstance();
		Object o = _pool.elementAt(last);
		_pool.removeElementAt(last);
		return o;
	}

	/**
	 * Resets the object and keeps it for a later getObject, if there is room.
	 */
	public synchronized void putObject(Resettable object)
	{
		object.reset();
		if (_pool.size() < _size)
			_pool.addElement(object);
	}
}
