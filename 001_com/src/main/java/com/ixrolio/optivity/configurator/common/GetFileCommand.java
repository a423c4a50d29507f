/*
 * Carries a file request as named values in the inherited command store. The source and operation
 * are ints kept under "source" and "operation", and the selection is a Vector kept under
 * "selection".
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.util.GenericCommand;

import java.util.Vector;

public class GetFileCommand extends GenericCommand {
    /**
     * Operation codes are 0 and 1, while the source codes below use 10 and 11.
     */
    public static int REQUEST_CONFIG = 0;
    public static int REQUEST_IMAGE = 1;

    public static int NETWORK = 10;
    public static int TFTP = 11;

    public void setSource(int s) {
        set("source", s);
    }

    public int getSource() {
        return getInt("source");
    }

    public void setOperation(int o) {
        set("operation", o);
    }

    public int getOperation() {
        return getInt("operation");
    }

    public void setSelection(Vector selection) {
        set("selection", selection);
    }

    public Vector getSelection() {
        return (Vector) get("selection");
    }
}
