package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the DeviceAccess model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface DeviceAccessConstants {
    public static final TextAttributeID DEVICE_ACCESS__IP_ADDRESS = new TextAttributeID("DEVICE_ACCESS","IP_ADDRESS");
}
