package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the IPAddress model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface IPAddressConstants {
    public static final TextAttributeID IP_ADDRESS__ADDRESS = new TextAttributeID("IP_ADDRESS","ADDRESS");
    public static final TextAttributeID IP_ADDRESS__SUBNET_MASK = new TextAttributeID("IP_ADDRESS","SUBNET_MASK");
}
