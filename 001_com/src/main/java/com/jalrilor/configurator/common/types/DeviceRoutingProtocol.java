/*
 * Declares an abstract configurable object type whose inheritsFrom answer is the shared
 * one-element array naming RoutingProtocol as its base.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class DeviceRoutingProtocol extends NsConfigurableObject
	implements DeviceRoutingProtocolConstants
{
	private static final Class[] baseClasses =
	{
		RoutingProtocol.class
	};

	public Class[] inheritsFrom()
	{
		return baseClasses;
	}

	public boolean isAbstract()
	{
		return true;
	}
}
