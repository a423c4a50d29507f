/*
 * DriverIOException subtype beside the connectivity branch, so catching connectivity failures does
 * not receive it.
 */
package com.ixrolio.optivity.ncs.io;

public class DriverContentException extends DriverIOException {
    public DriverContentException(String message) { super(message); }
}
