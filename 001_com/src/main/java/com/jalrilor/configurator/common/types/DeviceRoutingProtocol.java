package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class DeviceRoutingProtocol extends NsConfigurableObject
	implements DeviceRoutingProtocolConstants
{
	// Base type is resolved lazily by name
	private static final Class[] baseClasses =
	{
		(DeviceRoutingProtocol.routingProtocolClass == null ? (DeviceRoutingProtocol.routingProtocolClass = classForName("com.jalrilor.configurator.common.types.RoutingProtocol")) : DeviceRoutingProtocol.routingProtocolClass)
	};
	/**
	 * This field has no initializer, so the value stored while baseClasses is built is kept.
	 * Adding "= null" would reset it after the array is built.
	 */
	static Class routingProtocolClass;

	public Class[] inheritsFrom()
	{
		return baseClasses;
	}

	public boolean isAbstract()
	{
		return true;
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error so it can be used in a static
	 * initializer. A missing class then fails initialization of this class.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
