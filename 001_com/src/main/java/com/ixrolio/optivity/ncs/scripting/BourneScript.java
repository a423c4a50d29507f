/*
 * Declares a script runner with named string variables; execute may throw IOException or
 * ScriptException.
 */
package com.ixrolio.optivity.ncs.scripting;

import java.io.IOException;

public interface BourneScript {
    public void setVariable (String name, String value);
    public String getVariable (String name);
    public void execute() throws IOException, ScriptException;
}
