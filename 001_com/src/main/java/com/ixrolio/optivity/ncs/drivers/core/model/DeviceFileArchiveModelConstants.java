package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the DeviceFileArchiveModel model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface DeviceFileArchiveModelConstants {
    public static final TextAttributeID NEXT_CONFIG_FILE_VERSION__NextConfigFileVersion = new TextAttributeID("NEXT_CONFIG_FILE_VERSION","NextConfigFileVersion");
}
