package com.ixrolio.optivity.configurator;

/**
 * Told by ConfiguratorDriverContext when a driver is installed or removed
 * (ConfiguratorDriverContext.addDriverListener).
 */
public interface DriverListener
{
	public void notifyDriverInstalled(DriverEvent event);

	public void notifyDriverUnInstalled(DriverEvent event);
}
