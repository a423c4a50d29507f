package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class DeviceNTP
	extends NsConfigurableObject
	implements DeviceNTPConstants
{
	/**
	 * This runs during class initialization. The cache field below has no initializer, so its
	 * later declaration does not reset the value stored here.
	 */
	private final static Class[] baseClasses = { DeviceNTP.managementProtocolClass == null ? (DeviceNTP.managementProtocolClass = loadClass( "com.jalrilor.configurator.common.types.ManagementProtocol" )) : DeviceNTP.managementProtocolClass };
	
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
		return "Network Time Protocol";
	}
	
	// cached base type, resolved on first use
	static Class managementProtocolClass;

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
