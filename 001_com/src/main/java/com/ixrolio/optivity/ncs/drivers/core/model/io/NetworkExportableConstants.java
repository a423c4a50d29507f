package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the NetworkExportable model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface NetworkExportableConstants {
    public static final TextAttributeID EXPORT_IP_ADDRESS__EXPORT_IP_ADDRESS = new TextAttributeID("EXPORT_IP_ADDRESS","EXPORT_IP_ADDRESS");
}
