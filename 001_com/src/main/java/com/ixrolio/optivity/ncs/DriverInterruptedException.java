/*
 * A DriverException subtype, so catching DriverException also catches it; many DirectoryEntry
 * methods declare it.
 */
package com.ixrolio.optivity.ncs;

public class DriverInterruptedException extends DriverException {
    public DriverInterruptedException(String message) {
        super(message);
    }
}
