package com.ixrolio.optivity.configurator;

import java.util.EventObject;

/**
 * The installation or removal of a driver, as passed to a DriverListener.
 */
public class DriverEvent extends EventObject
{
	/**
	 * @param source the ConfiguratorDriverContext that installed or removed the driver
	 */
	public DriverEvent(Object source)
	{
		super(source);
	}
}
