/*
 * Checked exception with a message; java.lang.Exception is spelled out because this package
 * declares its own Exception interface.
 */
package com.ixrolio.optivity.ncs.exception;

public class ImportException extends java.lang.Exception {
    public ImportException(String message) { super(message); }
}
