/*
 * Declares how the two interpreter kinds are made from a script stream: a Script that writes to
 * one output, or a BourneScript that writes to output and error streams or reports through a
 * Progress.
 */
package com.ixrolio.optivity.ncs.scripting;

import com.ixrolio.optivity.ncs.Progress;

import java.io.InputStream;
import java.io.OutputStream;

public interface ScriptFactory {
    public Script createScriptInterpreter(InputStream script, OutputStream out);
    public BourneScript createBourneScriptInterpreter(InputStream script, OutputStream out, OutputStream err);
    public BourneScript createBourneScriptInterpreter(InputStream script, Progress progress);
}
