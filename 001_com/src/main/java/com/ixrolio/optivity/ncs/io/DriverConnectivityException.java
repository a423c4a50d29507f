/*
 * Middle of the hierarchy: access, timeout and unsupported-device exceptions extend it, so one
 * catch here receives all three.
 */
package com.ixrolio.optivity.ncs.io;

public class DriverConnectivityException extends DriverIOException {
    public DriverConnectivityException(String message) { super(message); }
}
