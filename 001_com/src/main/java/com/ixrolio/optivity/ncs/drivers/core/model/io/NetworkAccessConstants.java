package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the NetworkAccess model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface NetworkAccessConstants {
    public static final TextAttributeID ACCESS_IP_ADDRESS__ACCESS_IP_ADDRESS = new TextAttributeID("ACCESS_IP_ADDRESS","ACCESS_IP_ADDRESS");
}
