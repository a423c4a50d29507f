package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class DeviceRIP
	extends NsConfigurableObject
	implements DeviceRIPConstants
{
	/**
	 * This runs during class initialization. The cache field below has no initializer, so its
	 * later declaration keeps the value stored here.
	 */
	private final static Class[] baseClasses = { DeviceRIP.deviceIPRoutingProtocolClass == null ? (DeviceRIP.deviceIPRoutingProtocolClass = loadClass( "com.jalrilor.configurator.common.types.DeviceIPRoutingProtocol" )) : DeviceRIP.deviceIPRoutingProtocolClass };
	
	public Class[] inheritsFrom()
	{
		return baseClasses;
	}
	
	public boolean isAbstract()
	{
		return true;
	}
	
	public String getDefaultText()
	{
		return "RIP";
	}
	
	// cached base type, resolved on first use
	static Class deviceIPRoutingProtocolClass;

	/**
	 * The error is unchecked so this can be called from a static initializer.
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
