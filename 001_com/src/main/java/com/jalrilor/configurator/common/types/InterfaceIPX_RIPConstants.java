/*
 * Adds no constants; it only extends the routing-protocol constants for InterfaceIPX_RIP.
 */
package com.jalrilor.configurator.common.types;

public interface InterfaceIPX_RIPConstants extends
InterfaceIPXRoutingProtocolConstants
 {

}
