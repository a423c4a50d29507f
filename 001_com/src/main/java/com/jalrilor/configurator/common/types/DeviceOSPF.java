/*
 * Declares OSPF as an abstract configurable type based on DeviceIPRoutingProtocol and labelled
 * "OSPF", giving no help text and no properties of its own.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.PropertySet;

public final class DeviceOSPF
	extends NsConfigurableObject
	implements DeviceOSPFConstants
{
	private final static Class[] baseClasses = { DeviceIPRoutingProtocol.class };
	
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
	 * Leaves the given set unchanged, adding no OSPF-specific properties.
	 */
	public void populatePropertySet( PropertySet props ) {}
}
