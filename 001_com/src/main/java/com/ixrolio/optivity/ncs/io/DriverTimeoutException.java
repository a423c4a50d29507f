/*
 * DriverConnectivityException subtype, so a catch on connectivity failures also receives it.
 */
package com.ixrolio.optivity.ncs.io;

public class DriverTimeoutException extends DriverConnectivityException {
    public DriverTimeoutException(String message) { super(message); }
}
