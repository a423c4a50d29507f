/*
 * Narrowest connectivity failure type here, passing only its message up the DriverException chain.
 */
package com.ixrolio.optivity.ncs.io;

public class DriverAccessException extends DriverConnectivityException {
    public DriverAccessException(String message) { super(message); }
}
