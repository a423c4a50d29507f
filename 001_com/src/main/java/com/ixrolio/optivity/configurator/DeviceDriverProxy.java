package com.ixrolio.optivity.configurator;

import java.io.Serializable;

/**
 * The client's handle on a driver's importer or exporter, returned to a client in the result of a
 * Request (ConfiguratorDriverContext.getDriverImporters/getDriverExporters).
 */
public class DeviceDriverProxy implements Serializable
{
}
