package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the NetworkImportable model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface NetworkImportableConstants {
    public static final TextAttributeID IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS = new TextAttributeID("IMPORT_IP_ADDRESS","IMPORT_IP_ADDRESS");
}
