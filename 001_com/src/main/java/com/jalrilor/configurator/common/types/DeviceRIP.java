/*
 * Declares RIP as an abstract configurable type whose inheritsFrom reports DeviceIPRoutingProtocol
 * as its single base and whose default text is "RIP".
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class DeviceRIP
	extends NsConfigurableObject
	implements DeviceRIPConstants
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
		return "RIP";
	}
	
}
