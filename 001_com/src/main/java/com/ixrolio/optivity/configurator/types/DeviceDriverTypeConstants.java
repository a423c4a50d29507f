package com.ixrolio.optivity.configurator.types;

/**
 * Property and field ids of DeviceDriverType.
 */
public interface DeviceDriverTypeConstants
{
    public static final String DRIVER = "DRIVER";
    public static final String ARCHIVE = "ARCHIVE";
}
