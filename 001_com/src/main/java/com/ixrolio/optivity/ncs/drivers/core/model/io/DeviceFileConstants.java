package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the DeviceFile model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface DeviceFileConstants {
    public static final TextAttributeID FILE__NAME = new TextAttributeID("FILE","NAME");
    public static final TextAttributeID FILE__SIZE = new TextAttributeID("FILE","SIZE");
}
