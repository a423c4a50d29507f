package com.jalrilor.configurator.common.types;

/**
 * Keys for InterfaceOSPF. Each property has a group constant and a dotted "GROUP.FIELD" constant.
 * Extending InterfaceIPRoutingProtocolConstants mirrors baseClasses in InterfaceOSPF.
 */
public interface 
InterfaceOSPFConstants extends 
        InterfaceIPRoutingProtocolConstants {
          

        /**
         * Values must equal the names passed in InterfaceOSPF.populatePropertySet. getHelpText
         * compares against its own string literals, not these constants, so a renamed value must
         * be changed in both places. The field shares this name, so it has no entry in the
         * Subconstraints block.
         */
        public static final String INTERFACE_OSPF_AUTHENTICATION_KEY                      = "INTERFACE_OSPF_AUTHENTICATION_KEY";   // Password to be used by neighboring routers that are using OSPF's simple 
           // password authentication.
        public static final String INTERFACE_OSPF_AUTHENTICATION_KEY__INTERFACE_OSPF_AUTHENTICATION_KEY  = 
         "INTERFACE_OSPF_AUTHENTICATION_KEY.INTERFACE_OSPF_AUTHENTICATION_KEY"; // Password to be used by neighboring routers that are using OSPF's simple 
           // password authentication.
        public static final String INTERFACE_OSPF_NETWORK                                 = "INTERFACE_OSPF_NETWORK";   // Type of OSPF network being configured.
        /**
         * A dotted key is always the group name, a dot, then a field name from the Subconstraints
         * block below.
         */
        public static final String INTERFACE_OSPF_NETWORK__NETWORK_TYPE                   = 
         "INTERFACE_OSPF_NETWORK.NETWORK_TYPE"; // Type of OSPF network being configured.
        public static final String INTERFACE_OSPF_PRIORITY                               = "INTERFACE_OSPF_PRIORITY";   // The priority of this router. When two or more routers are attached to 
           // the same network, the one with the highest priority takes precedence.
        public static final String INTERFACE_OSPF_PRIORITY__PRIORITY                     = 
         "INTERFACE_OSPF_PRIORITY.PRIORITY"; // The priority of this router. When two or more routers are attached to 
           // the same network, the one with the highest priority takes precedence.
        public static final String INTERFACE_OSPF_HELLO_INTERVAL                              = "INTERFACE_OSPF_HELLO_INTERVAL";   // Time in seconds between the transmission of hello packets from this 
           // interface.
        public static final String INTERFACE_OSPF_HELLO_INTERVAL__HELLO_INTERVAL              = 
         "INTERFACE_OSPF_HELLO_INTERVAL.HELLO_INTERVAL"; // Time in seconds between the transmission of hello packets from this 
           // interface.
        public static final String INTERFACE_OSPF_DEAD_INTERVAL                              = "INTERFACE_OSPF_DEAD_INTERVAL";   // Interval in seconds which must pass between hello packets from this 
           // interface before routes through this interface are considered 
           // unavailable.
        public static final String INTERFACE_OSPF_DEAD_INTERVAL__DEAD_INTERVAL            = 
         "INTERFACE_OSPF_DEAD_INTERVAL.DEAD_INTERVAL"; // Interval in seconds which must pass between hello packets from this 
           // interface before routes through this interface are considered 
           // unavailable.
        public static final String INTERFACE_OSPF_COST                                       = "INTERFACE_OSPF_COST";   // The cost of sending a packet on this interface.
        public static final String INTERFACE_OSPF_COST__COST                                 = 
         "INTERFACE_OSPF_COST.COST"; // The cost of sending a packet on this interface.
        public static final String INTERFACE_OSPF_RETRANSMIT_INTERVAL                              = "INTERFACE_OSPF_RETRANSMIT_INTERVAL";   // Time in seconds between packet retransmissions.
        public static final String INTERFACE_OSPF_RETRANSMIT_INTERVAL__RETRANSMIT_INTERVAL         = 
         "INTERFACE_OSPF_RETRANSMIT_INTERVAL.RETRANSMIT_INTERVAL"; // Time in seconds between packet retransmissions.
        public static final String INTERFACE_OSPF_TRANSMIT_DELAY                                  = "INTERFACE_OSPF_TRANSMIT_DELAY";   // Time in seconds that it takes to transmit a link state update.
        public static final String INTERFACE_OSPF_TRANSMIT_DELAY__TRANSMIT_DELAY           = 
         "INTERFACE_OSPF_TRANSMIT_DELAY.TRANSMIT_DELAY"; // Time in seconds that it takes to transmit a link state update.

        // Subconstraints 
        public static final String COST                         = "COST";
        /**
         * These bare field names are passed to NumericField and NsChoicePropertyField. They are
         * unique only within their own group.
         */
        public static final String DEAD_INTERVAL                = "DEAD_INTERVAL";
        public static final String HELLO_INTERVAL               = "HELLO_INTERVAL";
        public static final String NETWORK_TYPE                 = "NETWORK_TYPE";
        public static final String PRIORITY                     = "PRIORITY";
        public static final String RETRANSMIT_INTERVAL             = "RETRANSMIT_INTERVAL";
        public static final String TRANSMIT_DELAY               = "TRANSMIT_DELAY";
}
