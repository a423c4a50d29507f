/*
 * Holds the string keys used by InterfaceIPX_EIGRP: bare field names, property names, and
 * qualified names that join a property and a field with a dot. Because it extends the
 * routing-protocol constants, implementers also see those inherited names.
 */
package com.jalrilor.configurator.common.types;

public interface InterfaceIPX_EIGRPConstants extends
InterfaceIPXRoutingProtocolConstants
 {

    /* field name variables */
    public static final String ENABLED = "ENABLED";
    public static final String SECONDS = "SECONDS";
    /**
     * SYSTEM_NUMBER appears in all four properties, so only the qualified names below distinguish
     * its instances.
     */
    public static final String SYSTEM_NUMBER = "SYSTEM_NUMBER";
    public static final String RSUP_ONLY = "RSUP_ONLY";


    /* property name variables */
    public static final String IPX_HELLO_INTERVAL_EIGRP = "IPX_HELLO_INTERVAL_EIGRP";
    /**
     * getHelpText compares against the qualified names, and each one equals property + "." +
     * field, for example IPX_HELLO_INTERVAL_EIGRP joined with SYSTEM_NUMBER.
     */
    public static final String IPX_HELLO_INTERVAL_EIGRP__SYSTEM_NUMBER = "IPX_HELLO_INTERVAL_EIGRP.SYSTEM_NUMBER";
    public static final String IPX_HELLO_INTERVAL_EIGRP__SECONDS = "IPX_HELLO_INTERVAL_EIGRP.SECONDS";
    public static final String IPX_HOLD_TIME_EIGRP = "IPX_HOLD_TIME_EIGRP";
    public static final String IPX_HOLD_TIME_EIGRP__SYSTEM_NUMBER = "IPX_HOLD_TIME_EIGRP.SYSTEM_NUMBER";
    public static final String IPX_HOLD_TIME_EIGRP__SECONDS = "IPX_HOLD_TIME_EIGRP.SECONDS";
    public static final String IPX_SPLIT_HORIZON_EIGRP = "IPX_SPLIT_HORIZON_EIGRP";
    public static final String IPX_SPLIT_HORIZON_EIGRP__ENABLED = "IPX_SPLIT_HORIZON_EIGRP.ENABLED";
    public static final String IPX_SPLIT_HORIZON_EIGRP__SYSTEM_NUMBER = "IPX_SPLIT_HORIZON_EIGRP.SYSTEM_NUMBER";
    public static final String SAP_INCREMENTAL = "SAP_INCREMENTAL";
    /**
     * validate checks for this exact string; changing it would stop the flag toggling on
     * SAP_INCREMENTAL.SYSTEM_NUMBER and SAP_INCREMENTAL.RSUP_ONLY.
     */
    public static final String SAP_INCREMENTAL__ENABLED = "SAP_INCREMENTAL.ENABLED";
    public static final String SAP_INCREMENTAL__SYSTEM_NUMBER = "SAP_INCREMENTAL.SYSTEM_NUMBER";
    public static final String SAP_INCREMENTAL__RSUP_ONLY = "SAP_INCREMENTAL.RSUP_ONLY";

}
