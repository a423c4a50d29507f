/*
 * Defines a Model subtype that registers EXPORT_SERIAL_PORT.EXPORT_SERIAL_PORT, the serial-port
 * export attribute, against its ID from SerialPortExportableConstants.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class SerialPortExportable extends Model implements SerialPortExportableConstants {
    /**
     * The descriptor text is a literal copy of this class's qualified name and is not derived from
     * the class itself.
     */
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.SerialPortExportable");
    public interface Constants extends SerialPortExportableConstants {}
    public SerialPortExportable() {
	addAttributeID("EXPORT_SERIAL_PORT.EXPORT_SERIAL_PORT", EXPORT_SERIAL_PORT__EXPORT_SERIAL_PORT);
    }
}
