/*
 * An unchecked Error with a message, so methods need not declare it.
 */
package com.ixrolio.optivity.ncs;

public class DriverError extends Error {
    public DriverError(String message) {
        super(message);
    }
}
