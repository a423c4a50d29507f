package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.PropertySet;

public final class DeviceOSPF
	extends NsConfigurableObject
	implements DeviceOSPFConstants
{
	/**
	 * This runs during class initialization. The cache field below has no initializer, so its
	 * later declaration keeps the value stored here.
	 */
	private final static Class[] baseClasses = { DeviceOSPF.deviceIPRoutingProtocolClass == null ? (DeviceOSPF.deviceIPRoutingProtocolClass = loadClass( "com.jalrilor.configurator.common.types.DeviceIPRoutingProtocol" )) : DeviceOSPF.deviceIPRoutingProtocolClass };
	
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
		return "OSPF";
	}
	
	// overrides
	
	public String getHelpText( int flags, String lang )
	{
		return null;
	}
	
	/**
	 * Adds nothing to props, whatever they already hold.
	 */
	public void populatePropertySet( PropertySet props ) {}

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
