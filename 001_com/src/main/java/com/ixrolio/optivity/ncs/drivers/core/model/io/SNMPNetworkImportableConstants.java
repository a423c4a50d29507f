package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the SNMPNetworkImportable model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface SNMPNetworkImportableConstants {
    public static final TextAttributeID IMPORT_COMMUNITY_STRING__IMPORT_COMMUNITY_STRING = new TextAttributeID("IMPORT_COMMUNITY_STRING","IMPORT_COMMUNITY_STRING");
}
