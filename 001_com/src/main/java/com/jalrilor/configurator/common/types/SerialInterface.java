package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class SerialInterface
	extends NsConfigurableObject
	implements SerialInterfaceConstants
{
	/**
	 * Names Interface as the base type. It is looked up once at class initialisation and fails
	 * with NoClassDefFoundError if absent.
	 */
	private static final Class[] baseClasses =
	{
		(SerialInterface.interfaceClass == null) ? SerialInterface.interfaceClass = classForName("com.jalrilor.configurator.common.types.Interface") : SerialInterface.interfaceClass,
	};
	
	static Class interfaceClass;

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
	
	/**
	 * Wraps the checked exception so that the static initialiser above can call this method.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
