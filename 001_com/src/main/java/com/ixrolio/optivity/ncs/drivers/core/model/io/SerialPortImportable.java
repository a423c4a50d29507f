/*
 * Import-side counterpart of SerialPortExportable that registers
 * IMPORT_SERIAL_PORT.IMPORT_SERIAL_PORT with its ID from SerialPortImportableConstants.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class SerialPortImportable extends Model implements SerialPortImportableConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.SerialPortImportable");
    /**
     * The nested interface adds no members; it only re-exports SerialPortImportableConstants under
     * the name SerialPortImportable.Constants.
     */
    public interface Constants extends SerialPortImportableConstants {}
    public SerialPortImportable() {
	addAttributeID("IMPORT_SERIAL_PORT.IMPORT_SERIAL_PORT", IMPORT_SERIAL_PORT__IMPORT_SERIAL_PORT);
    }
}
