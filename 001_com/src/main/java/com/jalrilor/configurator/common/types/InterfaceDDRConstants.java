/*
 * Names every property and dotted field path of the Dial on Demand type, and extends the
 * network-protocol constants. Each double-underscore constant is a property name, a dot and a
 * field name. InterfaceDDR uses these strings both to build fields and to match help and
 * validation paths, so a property name and its paths must change together.
 */
package com.jalrilor.configurator.common.types;

//
// InterfaceDDRConstants
// Constants for Dial on Demand
//

public interface InterfaceDDRConstants extends InterfaceNetworkProtocolConstants {
    // Path names
    public static final String BROADCAST = "BROADCAST";
    public static final String DIALER_ENABLE_TIMEOUT = "DIALER_ENABLE_TIMEOUT";
    /**
     * Single-field properties repeat their name after the dot because the numeric field is given
     * the same name as its property.
     */
    public static final String DIALER_ENABLE_TIMEOUT__DIALER_ENABLE_TIMEOUT = "DIALER_ENABLE_TIMEOUT.DIALER_ENABLE_TIMEOUT";
    public static final String DIALER_FAST_IDLE = "DIALER_FAST_IDLE";
    public static final String DIALER_FAST_IDLE__DIALER_FAST_IDLE = "DIALER_FAST_IDLE.DIALER_FAST_IDLE";
    public static final String DIALER_GROUP = "DIALER_GROUP";
    /**
     * This path, DIALER_HOLD_QUEUE.ENABLED and DIALER_LOAD_THRESHOLD.ENABLED are the three paths
     * InterfaceDDR.validate reacts to.
     */
    public static final String DIALER_GROUP__ENABLED = "DIALER_GROUP.ENABLED";
    public static final String DIALER_GROUP__GROUP = "DIALER_GROUP.GROUP";
    public static final String DIALER_HOLD_QUEUE = "DIALER_HOLD_QUEUE";
    public static final String DIALER_HOLD_QUEUE__ENABLED = "DIALER_HOLD_QUEUE.ENABLED";
    public static final String DIALER_HOLD_QUEUE__PACKETS = "DIALER_HOLD_QUEUE.PACKETS";
    public static final String DIALER_IDLE_TIMEOUT = "DIALER_IDLE_TIMEOUT";
    public static final String DIALER_IDLE_TIMEOUT__DIALER_IDLE_TIMEOUT = "DIALER_IDLE_TIMEOUT.DIALER_IDLE_TIMEOUT";
    public static final String DIALER_IN_BAND = "DIALER_IN_BAND";
    public static final String DIALER_IN_BAND__ENABLED = "DIALER_IN_BAND.ENABLED";
    public static final String DIALER_IN_BAND__PARITY = "DIALER_IN_BAND.PARITY";
    public static final String DIALER_LOAD_THRESHOLD = "DIALER_LOAD_THRESHOLD";
    public static final String DIALER_LOAD_THRESHOLD__ENABLED = "DIALER_LOAD_THRESHOLD.ENABLED";
    /**
     * The help text for this path is an empty string rather than null.
     */
    public static final String DIALER_LOAD_THRESHOLD__INBOUND_OUTBOUND = "DIALER_LOAD_THRESHOLD.INBOUND_OUTBOUND";
    public static final String DIALER_LOAD_THRESHOLD__LOAD = "DIALER_LOAD_THRESHOLD.LOAD";
    /**
     * DIALER_MAP names a multiple property; its field paths below serve help text, and
     * NEXT_HOP_ADDRESS also has a flag cleared during populate.
     */
    public static final String DIALER_MAP = "DIALER_MAP";
    public static final String DIALER_MAP__BROADCAST = "DIALER_MAP.BROADCAST";
    public static final String DIALER_MAP__DIAL_STRING = "DIALER_MAP.DIAL_STRING";
    public static final String DIALER_MAP__ISDN_SPEED = "DIALER_MAP.ISDN_SPEED";
    public static final String DIALER_MAP__ISDN_SUB_ADDR = "DIALER_MAP.ISDN_SUB_ADDR";
    public static final String DIALER_MAP__MODEM_SCRIPT = "DIALER_MAP.MODEM_SCRIPT";
    public static final String DIALER_MAP__NAME = "DIALER_MAP.NAME";
    public static final String DIALER_MAP__NEXT_HOP_ADDRESS = "DIALER_MAP.NEXT_HOP_ADDRESS";
    public static final String DIALER_MAP__PROTOCOL = "DIALER_MAP.PROTOCOL";
    public static final String DIALER_MAP__SYSTEM_SCRIPT = "DIALER_MAP.SYSTEM_SCRIPT";
    public static final String DIALER_STRING = "DIALER_STRING";
    public static final String DIALER_STRING__DIALER_STRING = "DIALER_STRING.DIALER_STRING";
    public static final String DIALER_WAIT_FOR_CARRIER_TIME = "DIALER_WAIT_FOR_CARRIER_TIME";
    public static final String DIALER_WAIT_FOR_CARRIER_TIME__DIALER_WAIT_FOR_CARRIER_TIME = "DIALER_WAIT_FOR_CARRIER_TIME.DIALER_WAIT_FOR_CARRIER_TIME";
    public static final String DIAL_STRING = "DIAL_STRING";
    /**
     * Short field names such as ENABLED, GROUP and LOAD are reused across several properties, and
     * only the dotted paths tell them apart.
     */
    public static final String ENABLED = "ENABLED";
    public static final String GROUP = "GROUP";
    public static final String INBOUND_OUTBOUND = "INBOUND_OUTBOUND";
    public static final String ISDN_SPEED = "ISDN_SPEED";
    public static final String ISDN_SUB_ADDR = "ISDN_SUB_ADDR";
    public static final String LOAD = "LOAD";
    public static final String MODEM_SCRIPT = "MODEM_SCRIPT";
    public static final String NAME = "NAME";
    public static final String NEXT_HOP_ADDRESS = "NEXT_HOP_ADDRESS";
    /**
     * PACKETS and ENABLED also appear as string literals in InterfaceDDR's hold-queue fields, so
     * renaming them here would split those paths from their fields.
     */
    public static final String PACKETS = "PACKETS";
    public static final String PARITY = "PARITY";
    public static final String PROTOCOL = "PROTOCOL";
    public static final String SYSTEM_SCRIPT = "SYSTEM_SCRIPT";
}
