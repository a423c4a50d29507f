package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.ncs.ListAttributeID;

/**
 * Constant IDs for the SerialPortImportable model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface SerialPortImportableConstants {
    public static final ListAttributeID IMPORT_SERIAL_PORT__IMPORT_SERIAL_PORT = new ListAttributeID("IMPORT_SERIAL_PORT","IMPORT_SERIAL_PORT");
}
