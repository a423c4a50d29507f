/*
 * Abstract serial interface type derived from Interface and labelled Serial. SerialSubInterface
 * derives from it and reuses the same serial_interface icon.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class SerialInterface
	extends NsConfigurableObject
	implements SerialInterfaceConstants
{
	private static final Class[] baseClasses =
	{
		Interface.class,
	};
	
	public Class[] inheritsFrom()
	{
		return baseClasses;
	}
	
	public String getDefaultText()
	{
		return "Serial";
	}
	
	public boolean isAbstract()
	{
		return true;
	}
	
	public String getDefaultIcon()
	{
		return "icons/serial_interface.gif";
	}
	
}
