package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;

/**
 * The property set shown for a change made to several objects at once, with the key of the
 * object that stands for them (null when the set is built from their class).
 */
public class MultiChangeRecord
{
	public PropertySet propertySet;
	public NsKey key;

	public MultiChangeRecord(PropertySet propertySet, NsKey key)
	{
		this.propertySet = propertySet;
		this.key = key;
	}
}
