package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the AccessDriver model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface AccessDriverConstants {
    public static final TextAttributeID DEVICE_ACCESS_DRIVER__DRIVER = new TextAttributeID("DEVICE_ACCESS_DRIVER","DRIVER");
    public static final TextAttributeID DEVICE_ACCESS_ARCHIVE__KEY = new TextAttributeID("DEVICE_ACCESS_ARCHIVE","KEY");
}
