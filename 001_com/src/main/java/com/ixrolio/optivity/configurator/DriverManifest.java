package com.ixrolio.optivity.configurator;

import java.util.Enumeration;

/**
 * The table of contents of a driver archive: the class names of the drivers it holds.
 */
public interface DriverManifest
{
	/**
	 * @return an Enumeration of the driver class names (Strings), in the order listed; empty when
	 * none is listed
	 */
	public Enumeration getDrivers();
}
