package com.ixrolio.optivity.configurator.types;

/**
 * Property ids of InstalledDrivers (it has none of its own).
 */
public interface InstalledDriversConstants
{
}
