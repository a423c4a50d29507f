package com.ixrolio.optivity.ncs.io;

import com.ixrolio.optivity.ncs.DirectoryEntry;

/**
 * Store results of the <code>importDevice</code> method, holding the imported <code>DirectoryEntry</code>.
 */
public class ImportResult {
    private DirectoryEntry _importedEntry;

    /**
     * The entry is stored as given; a null entry is accepted and comes back from getImportedEntry.
     */
    public ImportResult(DirectoryEntry importedEntry) {
        _importedEntry = importedEntry;
    }

    public DirectoryEntry getImportedEntry() { 
        return _importedEntry; 
    }
}
