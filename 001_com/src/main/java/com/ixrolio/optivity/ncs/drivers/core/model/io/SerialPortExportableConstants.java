package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.ncs.ListAttributeID;

/**
 * Constant IDs for the SerialPortExportable model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface SerialPortExportableConstants {
    public static final ListAttributeID EXPORT_SERIAL_PORT__EXPORT_SERIAL_PORT = new ListAttributeID("EXPORT_SERIAL_PORT","EXPORT_SERIAL_PORT");
}
