/*
 * Names the router discovery properties as string constants, on top of those in
 * ManagementProtocolConstants. Each property holds one field of the same name, so every plain
 * constant has a partner NAME__NAME holding "NAME.NAME", the key that getHelpText matches.
 */
package com.jalrilor.configurator.common.types;

public interface 
InterfaceRouterDiscoveryConstants extends 
                    ManagementProtocolConstants {
        public static final String MODE                         ="MODE";
        /**
         * MODE.MODE is the help key for the broadcast type choice.
         */
        public static final String MODE__MODE                   ="MODE.MODE";
        public static final String MAX_INTERVAL                 ="MAX_INTERVAL";
        public static final String MAX_INTERVAL__MAX_INTERVAL   ="MAX_INTERVAL.MAX_INTERVAL";
        public static final String MIN_INTERVAL                 ="MIN_INTERVAL";
        public static final String MIN_INTERVAL__MIN_INTERVAL   ="MIN_INTERVAL.MIN_INTERVAL";
        public static final String INTERVAL                     ="INTERVAL";
        public static final String INTERVAL__INTERVAL           ="INTERVAL.INTERVAL";
        public static final String PREFERENCE                   ="PREFERENCE";
        public static final String PREFERENCE__PREFERENCE       ="PREFERENCE.PREFERENCE";

}
