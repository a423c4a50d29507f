/*
 * Adds no keys beyond those of InterfaceNetworkProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

public interface InterfaceIPXNetworkProtocolConstants extends InterfaceNetworkProtocolConstants {


}
