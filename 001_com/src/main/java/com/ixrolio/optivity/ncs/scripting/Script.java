/*
 * Declares a script interpreter with string, integer and boolean variables, each type set and read
 * through its own add and get pair, and execute to run the script.
 */
package com.ixrolio.optivity.ncs.scripting;

import java.io.IOException;

public interface Script {
    public void addStringVariable(String name, String value);
    public void addIntegerVariable(String name, int value);
    public void addBooleanVariable(String name, boolean value);
    public String getStringVariable(String name);
    public int getIntegerVariable(String name);
    public boolean getBooleanVariable(String name);
    public void execute() throws IOException, ScriptException;
}
