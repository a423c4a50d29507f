/*
 * A checked exception with a message; DriverInterruptedException extends it.
 */
package com.ixrolio.optivity.ncs;

public class DriverException extends Exception {
    public DriverException(String message) {
        super(message);
    }
}
