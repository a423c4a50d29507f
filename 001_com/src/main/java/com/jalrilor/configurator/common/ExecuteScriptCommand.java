package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;

import java.util.Vector;

/**
 * Command to execute a script on a device.
 */
public class ExecuteScriptCommand extends GenericCommand {
    private final static String _folders = "folders";
    private final static String _script = "script";
    
    public ExecuteScriptCommand() {
    }
    
    /**
     * @param script a String of the script.
     * @param keyList the keys of the folders to execute the script in.
     */
    public ExecuteScriptCommand(String script, Vector keyList) {
        set(_folders, keyList);
        set(_script, script);
    }
    
    /**
     * The script slot holds either a String or an NsKey, so getScript callers must check which one
     * it is.
     */
    public ExecuteScriptCommand(NsKey scriptOrJobFolderKey, Vector keyList) {
        set(_folders, keyList);
        set(_script, scriptOrJobFolderKey);        
    }
    
    /**
     * @return A string of the script, or a key if it is a saved script or a job.
     */ 
    public Object getScript() {
        // The result is a String or an NsKey, depending on the constructor used.
        return get(_script);
    }
    
    /**
     * @return The folders to execute this script in.
     */
    public Vector getAffectedFolders() {
        return (Vector)get(_folders);
    }
    
}
