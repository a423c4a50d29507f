/*
 * Names the RSRB properties and fields as string constants, on top of those in
 * DeviceNetworkProtocolConstants. Names with a double underscore hold the PROPERTY.FIELD form used
 * by getHelpText, validate and the flag calls.
 */
package com.jalrilor.configurator.common.types;

public interface 
        InterfaceRSRBConstants extends 
                    DeviceNetworkProtocolConstants {
        public static final String  LOCAL_RING          = "LOCAL_RING";
        public static final String  BRIDGE_NUMBER       = "BRIDGE_NUMBER";
        public static final String  TARGET_RING         = "TARGET_RING";
        public static final String  SOURCE_BRIDGE       = "SOURCE_BRIDGE";
        public static final String  SOURCE_BRIDGE__LOCAL_RING           = "SOURCE_BRIDGE.LOCAL_RING";
        public static final String  SOURCE_BRIDGE__BRIDGE_NUMBER        = "SOURCE_BRIDGE.BRIDGE_NUMBER";
        public static final String  SOURCE_BRIDGE__TARGET_RING          = "SOURCE_BRIDGE.TARGET_RING";
        /**
         * KEEPALIVE names both a property and its numeric field, which gives the composite
         * KEEPALIVE.KEEPALIVE below.
         */
        public static final String  KEEPALIVE                           ="KEEPALIVE";
        /**
         * ENABLED is a field name shared by the KEEPALIVE, SAP_PRIORITY, PRIORITY_GROUP and
         * LOCADDR_PRIORITY_GROUP properties; only the composite constants tell them apart.
         */
        public static final String  ENABLED                             ="ENABLED";
        /**
         * validate compares its propertyName against this constant and the other three X__ENABLED
         * constants.
         */
        public static final String  KEEPALIVE__ENABLED                  ="KEEPALIVE.ENABLED";
        public static final String  KEEPALIVE__KEEPALIVE                ="KEEPALIVE.KEEPALIVE";
        public static final String SAP_PRIORITY                         ="SAP_PRIORITY";
        public static final String SAP_PRIORITY__ENABLED                ="SAP_PRIORITY.ENABLED";
        /**
         * LIST_NUMBER is likewise shared by the three priority properties.
         */
        public static final String LIST_NUMBER                          ="LIST_NUMBER";
        public static final String SAP_PRIORITY__LIST_NUMBER            ="SAP_PRIORITY.LIST_NUMBER";
        public static final String PRIORITY_GROUP                       ="PRIORITY_GROUP";
        public static final String PRIORITY_GROUP__ENABLED              ="PRIORITY_GROUP.ENABLED";
        public static final String PRIORITY_GROUP__LIST_NUMBER          ="PRIORITY_GROUP.LIST_NUMBER";
        public static final String LOCADDR_PRIORITY_GROUP               ="LOCADDR_PRIORITY_GROUP";
        public static final String LOCADDR_PRIORITY_GROUP__ENABLED      ="LOCADDR_PRIORITY_GROUP.ENABLED";
        public static final String LOCADDR_PRIORITY_GROUP__LIST_NUMBER  ="LOCADDR_PRIORITY_GROUP.LIST_NUMBER";
}
