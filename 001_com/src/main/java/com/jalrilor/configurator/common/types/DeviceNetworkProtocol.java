/*
 * Declares an abstract configurable type whose inheritsFrom reports NetworkProtocol as its single
 * base, returning the same shared array on every call.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class DeviceNetworkProtocol
	extends NsConfigurableObject
	implements DeviceNetworkProtocolConstants
{
	private final static Class[] baseClasses = { NetworkProtocol.class };
	
	public Class[] inheritsFrom()
	{
		return baseClasses;
	}
	
	public boolean isAbstract()
	{
		return true;
	}
	
}
