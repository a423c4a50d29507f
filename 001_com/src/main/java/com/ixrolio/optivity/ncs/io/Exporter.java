package com.ixrolio.optivity.ncs.io;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Progress;

/**
 * Base of a driver's exporters, which send a directory entry to a device. The server picks the
 * exporter whose export model the entry is (isa), and calls exportDevice with the entry, whose
 * export attributes (Exportable, NetworkExportable, TFTPExportable, SerialPortExportable...) or
 * import attributes name the device.
 */
public abstract class Exporter {

    /**
     * The type of the entries this exporter sends, or null when it sends nothing.
     */
    public DirectoryEntryClass getExportModel() {
        return null;
    }

    /**
     * Sends exportable to its device. The default throws: an exporter overrides it.
     */
    public ExportResult exportDevice(DirectoryEntry exportable, Progress progress) throws DriverIOException {
        throw new DriverIOException(getClass().getName() + " does not export devices");
    }
}
