package com.jalrilor.util;

/**
 * Told before and after an object is written or read by the storage (key, object).
 */
public interface SerializationListener
{
	public void notifyBeforeWrite(Object key, Object object);

	public void notifyAfterWrite(Object key, Object object);

	public void notifyBeforeRead(Object key);

	public void notifyAfterRead(Object key, Object object);
}
