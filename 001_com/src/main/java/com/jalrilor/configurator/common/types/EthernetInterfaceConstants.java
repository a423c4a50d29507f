/*
 * Package-private ids for the Ethernet MOP and MTU fields, extended by the Fast Ethernet
 * constants.
 */
package com.jalrilor.configurator.common.types;

interface EthernetInterfaceConstants extends InterfaceConstants {

    String MOP_ENABLED = "MOP_ENABLED";
    String MOP_ENABLED__ENABLED = "MOP_ENABLED.ENABLED";
    String MTU = "MTU";
    String MTU__MTU = "MTU.MTU";
    String ENABLED = "ENABLED";
}
