package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class DeviceNetworkProtocol
	extends NsConfigurableObject
	implements DeviceNetworkProtocolConstants
{
	/**
	 * This runs during class initialization. The cache field below has no initializer, so its
	 * later declaration keeps the value stored here.
	 */
	private final static Class[] baseClasses = { DeviceNetworkProtocol.networkProtocolClass == null ? (DeviceNetworkProtocol.networkProtocolClass = loadClass( "com.jalrilor.configurator.common.types.NetworkProtocol" )) : DeviceNetworkProtocol.networkProtocolClass };
	
	public Class[] inheritsFrom()
	{
		return baseClasses;
	}
	
	public boolean isAbstract()
	{
		return true;
	}
	
	// cached base type, resolved on first use
	static Class networkProtocolClass;

	/**
	 * The error is unchecked so this can be called from a static initializer, and a missing class
	 * fails initialization.
	 */
	static Class loadClass( String name )
	{
		try
		{
			return Class.forName( name );
		}
		catch( java.lang.ClassNotFoundException e )
		{
			throw new java.lang.NoClassDefFoundError( e.getMessage() );
		}
	}
}
