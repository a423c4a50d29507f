package com.ixrolio.optivity.ncs.io;

/**
 * DriverConnectivityException subtype, so a catch on connectivity failures also receives it.
 */
public class DriverUnsupportedDeviceException extends DriverConnectivityException {
    public DriverUnsupportedDeviceException(String message) { super(message); }
}
