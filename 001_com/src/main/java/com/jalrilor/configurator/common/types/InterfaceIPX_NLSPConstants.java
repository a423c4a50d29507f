/*
 * Holds the string keys for InterfaceIPX_NLSP. These are six bare field names and, for each
 * property, its name plus a qualified PROPERTY.FIELD name. It extends the routing-protocol
 * constants, so those names are inherited as well.
 */
package com.jalrilor.configurator.common.types;

public interface InterfaceIPX_NLSPConstants extends
InterfaceIPXRoutingProtocolConstants
 {

    /* field name variables */
    public static final String INTERVAL = "INTERVAL";
    public static final String MULTIPLIER = "MULTIPLIER";
    public static final String METRIC = "METRIC";
    public static final String PRIORITY = "PRIORITY";
    /**
     * STATE is the field name in both NLSP_RIP and NLSP_SAP.
     */
    public static final String STATE = "STATE";
    public static final String TAG_NAME = "TAG_NAME";


    /* property name variables */
    public static final String NLSP_CSNP_INTERVAL = "NLSP_CSNP_INTERVAL";
    /**
     * INTERVAL is qualified under three properties (CSNP, hello and retransmit), which is how
     * getHelpText tells those fields apart.
     */
    public static final String NLSP_CSNP_INTERVAL__INTERVAL = "NLSP_CSNP_INTERVAL.INTERVAL";
    public static final String NLSP_HELLO_INTERVAL = "NLSP_HELLO_INTERVAL";
    public static final String NLSP_HELLO_INTERVAL__INTERVAL = "NLSP_HELLO_INTERVAL.INTERVAL";
    public static final String NLSP_HELLO_MULTIPLIER = "NLSP_HELLO_MULTIPLIER";
    public static final String NLSP_HELLO_MULTIPLIER__MULTIPLIER = "NLSP_HELLO_MULTIPLIER.MULTIPLIER";
    public static final String NLSP_METRIC = "NLSP_METRIC";
    public static final String NLSP_METRIC__METRIC = "NLSP_METRIC.METRIC";
    public static final String NLSP_PRIORITY = "NLSP_PRIORITY";
    public static final String NLSP_PRIORITY__PRIORITY = "NLSP_PRIORITY.PRIORITY";
    public static final String NLSP_RETRANSMIT_INTERVAL = "NLSP_RETRANSMIT_INTERVAL";
    public static final String NLSP_RETRANSMIT_INTERVAL__INTERVAL = "NLSP_RETRANSMIT_INTERVAL.INTERVAL";
    public static final String NLSP_RIP = "NLSP_RIP";
    /**
     * NLSP_RIP.STATE and NLSP_SAP.STATE differ only in their prefix, and each maps to its own help
     * text.
     */
    public static final String NLSP_RIP__STATE = "NLSP_RIP.STATE";
    public static final String NLSP_SAP = "NLSP_SAP";
    public static final String NLSP_SAP__STATE = "NLSP_SAP.STATE";
    public static final String NLSP_TAG = "NLSP_TAG";
    public static final String NLSP_TAG__TAG_NAME = "NLSP_TAG.TAG_NAME";

}
