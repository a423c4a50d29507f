package com.ixrolio.optivity.ncs.migration;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.Progress;
import com.ixrolio.optivity.ncs.Version;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A driver's data migrator: writes entries of an older release to a stream and builds them again
 * from it.
 */
public abstract class DataMigrator {
    /**
     * Whether this migrator takes the data of the named driver at that version.
     */
    public abstract boolean canMigrate(String driverName, Version version);

    public abstract boolean canMigrate(DirectoryEntry entry);

    public abstract void exportConfig(DirectoryEntry entry, OutputStream out, Progress progress)
        throws DataMigrationException;

    /**
     * Creates the entry read from in under parent and returns it.
     */
    public abstract DirectoryEntry importConfig(DirectoryEntry parent, InputStream in, Progress progress)
        throws DataMigrationException;
}
