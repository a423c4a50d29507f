/*
 * Reuses the Ethernet ids unchanged and declares none of its own.
 */
package com.jalrilor.configurator.common.types;

public interface FastEthernetInterfaceConstants extends EthernetInterfaceConstants {
}
