/*
 * Checked exception that carries only a message string to callers.
 */
package com.ixrolio.optivity.ncs.migration;

public class DataMigrationException extends Exception {
    public DataMigrationException(String s) {
	super(s);
    }
}
