package com.ixrolio.optivity.ncs.io.filemgmt;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.io.ImportResult;

/**
 * Provide a result space for <code>importDevice</code> calls. The imported device is
 * returned in getImportedEntry, and information on the imported configuration file
 * is available in the getImportedConfigFileEntry method.
 */
public class ConfigFileImportResult extends ImportResult {
    private DirectoryEntry _importedConfigFileEntry;

    /**
     * Instanciate a <code>ConfigFileImportResult</code> object.
     * @param importedEntry the newly imported device
     * @param importedConfigFileEntry the config file
     */
    public ConfigFileImportResult(DirectoryEntry importedEntry, DirectoryEntry importedConfigFileEntry) {
        // The device goes to the base class and is returned by getImportedEntry; the config file
        // entry is held here. Neither is checked for null.
        super(importedEntry);
        _importedConfigFileEntry = importedConfigFileEntry;
    }

    public DirectoryEntry getImportedConfigFileEntry() { 
        return _importedConfigFileEntry; 
    }
}
