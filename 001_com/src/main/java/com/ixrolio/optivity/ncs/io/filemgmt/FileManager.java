/*
 * Base of FileExporter: it holds the device being worked on and gives defaults a subclass may
 * override.
 */
package com.ixrolio.optivity.ncs.io.filemgmt;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;

public abstract class FileManager {
    private DirectoryEntry _device;
    
    public abstract String getName();

    /**
     * Null unless a subclass supplies a device access model.
     */
    public DirectoryEntryClass getDeviceAccessModel() {
        return null;
    }
    
    public DirectoryEntry getDevice() {
        return _device;
    }
    
    public void setDevice(DirectoryEntry device) {
        _device = device;
    }

    /**
     * Default transfers nothing and reports false.
     */
    public boolean transferProperties(DirectoryEntry fileManagable, DirectoryEntry device) {
        return false;
    }
}
