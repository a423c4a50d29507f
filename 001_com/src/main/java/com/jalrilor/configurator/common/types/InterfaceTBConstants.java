/*
 * Declares the string keys used to name settings, as constants that any implementing class can
 * refer to unqualified, on top of everything inherited from DeviceNetworkProtocolConstants. Keys
 * come in two forms: simple names such as ENABLED or LIST_NUMBER, and compound names that join a
 * group name and a member name with a dot. Interface fields are implicitly public, static and
 * final, so each constant is a fixed String shared by every implementer.
 */
package com.jalrilor.configurator.common.types;

public interface InterfaceTBConstants
extends DeviceNetworkProtocolConstants
{

    final static String IO = "IO";
    final static String ENABLED = "ENABLED";
    final static String CBUS_BRIDGING = "CBUS_BRIDGING";
    /**
     * A double underscore in a constant's name stands for the dot in its value, so
     * CBUS_BRIDGING__ENABLED is the group CBUS_BRIDGING joined to ENABLED.
     */
    final static String CBUS_BRIDGING__ENABLED = "CBUS_BRIDGING.ENABLED";
    final static String SPANNING = "SPANNING";
    final static String SPANNING__ENABLED = "SPANNING.ENABLED";
    final static String LAT_COMPRESSION = "LAT_COMPRESSION";
    final static String LAT_COMPRESSION__ENABLED = "LAT_COMPRESSION.ENABLED";
    /**
     * The LSAP, type, address and pattern lists share one layout: each has an IO key and a
     * LIST_NUMBER key built from the same simple names.
     */
    final static String LSAP_LIST = "LSAP_LIST";
    final static String LSAP_LIST__IO = "LSAP_LIST.IO";
    final static String LSAP_LIST__LIST_NUMBER = "LSAP_LIST.LIST_NUMBER";
    final static String LIST_NUMBER = "LIST_NUMBER";
    final static String TYPE_LIST = "TYPE_LIST";
    final static String TYPE_LIST__IO = "TYPE_LIST.IO";
    final static String TYPE_LIST__LIST_NUMBER = "TYPE_LIST.LIST_NUMBER";
    final static String ADDRESS_LIST = "ADDRESS_LIST";
    final static String ADDRESS_LIST__IO = "ADDRESS_LIST.IO";
    final static String ADDRESS_LIST__LIST_NUMBER = "ADDRESS_LIST.LIST_NUMBER";
    final static String BRIDGE_GROUP = "BRIDGE_GROUP";
    final static String BRIDGE_GROUP__GROUP_NUMBER = "BRIDGE_GROUP.GROUP_NUMBER";
    final static String GROUP_NUMBER = "GROUP_NUMBER";
    final static String ETHERNET_TRANSIT_OUI = "ETHERNET_TRANSIT_OUI";
    final static String ETHERNET_TRANSIT_OUI__OUI = "ETHERNET_TRANSIT_OUI.OUI";
    final static String OUI = "OUI";
    final static String PATTERN_LIST = "PATTERN_LIST";
    final static String PATTERN_LIST__IO = "PATTERN_LIST.IO";
    final static String PATTERN_LIST__LIST_NUMBER = "PATTERN_LIST.LIST_NUMBER";
    final static String LAT_SERVICE_LIST = "LAT_SERVICE_LIST";
    final static String LAT_SERVICE_LIST__IO = "LAT_SERVICE_LIST.IO";
    /**
     * LAT_SERVICE_LIST instead pairs IO with PERMIT and GROUP_LIST, so it has no LIST_NUMBER key.
     */
    final static String LAT_SERVICE_LIST__PERMIT = "LAT_SERVICE_LIST.PERMIT";
    final static String PERMIT = "PERMIT";
    final static String LAT_SERVICE_LIST__GROUP_LIST = "LAT_SERVICE_LIST.GROUP_LIST";
    final static String GROUP_LIST = "GROUP_LIST";
    final static String CIRCUIT_GROUP = "CIRCUIT_GROUP";
    final static String CIRCUIT_GROUP__ENABLED = "CIRCUIT_GROUP.ENABLED";
    final static String CIRCUIT_GROUP__GROUP_NUMBER = "CIRCUIT_GROUP.GROUP_NUMBER";
    final static String PRIORITY = "PRIORITY";
    final static String SSE = "SSE";
    final static String SSE__ENABLED = "SSE.ENABLED";
    final static String GROUP_PRIORITY = "GROUP_PRIORITY";
    final static String GROUP_PRIORITY__PRIORITY = "GROUP_PRIORITY.PRIORITY";
    final static String GROUP_PATH_COST = "GROUP_PATH_COST";
    final static String GROUP_PATH_COST__PATH_COST = "GROUP_PATH_COST.PATH_COST";
    final static String PATH_COST = "PATH_COST";

}
