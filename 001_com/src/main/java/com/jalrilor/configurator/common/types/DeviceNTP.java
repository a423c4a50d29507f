/*
 * Declares NTP as an abstract configurable type: inheritsFrom reports ManagementProtocol as its
 * sole base, and getDefaultText gives the fixed label "Network Time Protocol".
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class DeviceNTP
	extends NsConfigurableObject
	implements DeviceNTPConstants
{
	private final static Class[] baseClasses = { ManagementProtocol.class };
	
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
	
}
