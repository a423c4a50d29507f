/*
 * Checked exception with a message; java.lang.Exception is spelled out because this package
 * declares its own Exception interface.
 */
package com.ixrolio.optivity.ncs.exception;

public class DeviceAccessException extends java.lang.Exception {
    public DeviceAccessException(String message) { super(message); }
}
