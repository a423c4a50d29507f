/*
 * Adds no keys beyond those of InterfaceRoutingProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

public interface InterfaceIPXRoutingProtocolConstants extends InterfaceRoutingProtocolConstants {


}
