/*
 * Declares no keys of its own beyond those of InterfaceIPRoutingProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

public interface InterfaceIGRPConstants extends InterfaceIPRoutingProtocolConstants {


}
