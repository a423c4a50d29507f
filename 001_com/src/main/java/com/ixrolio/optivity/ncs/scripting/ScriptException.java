package com.ixrolio.optivity.ncs.scripting;

/**
 * A script failed to run.
 */
public class ScriptException extends java.lang.Exception {
    public ScriptException(String message) {
        super(message);
    }
}
