package com.ixrolio.optivity.ncs.io;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Progress;

/**
 * Base of a driver's importers, which read a device into a directory entry. The server creates
 * an entry of the importer's import model (a device type that carries the core import attributes
 * of Importable, NetworkImportable, TFTPImportable, SerialPortImportable...), sets the import
 * attributes that the client gave, and calls importDevice, which reads the device and fills the
 * entry. A reimport or a compare calls importDevice again on an entry of that type.
 */
public abstract class Importer {

    /**
     * The type of the entries this importer fills, or null when it imports nothing.
     */
    public DirectoryEntryClass getImportModel() {
        return null;
    }

    /**
     * Reads the device named by the import attributes of importable and fills importable with
     * what it read. The default throws: an importer overrides it.
     */
    public ImportResult importDevice(DirectoryEntry importable, Progress progress) throws DriverIOException {
        throw new DriverIOException(getClass().getName() + " does not import devices");
    }
}
