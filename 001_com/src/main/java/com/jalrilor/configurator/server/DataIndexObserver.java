package com.jalrilor.configurator.server;

/**
 * Told the new count whenever a DataIndex count changes.
 */
public interface DataIndexObserver
{
	public void update(long count);
}
