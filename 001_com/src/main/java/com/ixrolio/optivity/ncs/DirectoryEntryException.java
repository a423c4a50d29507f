/*
 * A checked exception that carries only a message; toXML declares it.
 */
package com.ixrolio.optivity.ncs;

public class DirectoryEntryException extends java.lang.Exception {
    public DirectoryEntryException(String message) {
        super(message);
    }
}
