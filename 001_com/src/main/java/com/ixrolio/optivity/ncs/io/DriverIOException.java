/*
 * Root of the driver I/O exceptions in this package and itself a DriverException; it passes its
 * message upward.
 */
package com.ixrolio.optivity.ncs.io;

import com.ixrolio.optivity.ncs.DriverException;

public class DriverIOException extends DriverException {
    public DriverIOException(String message) { super(message); }
}
