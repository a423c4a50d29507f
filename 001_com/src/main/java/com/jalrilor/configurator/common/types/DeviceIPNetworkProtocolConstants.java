/*
 * Empty marker interface; all its constants come from DeviceNetworkProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceIPNetworkProtocolConstants
    extends DeviceNetworkProtocolConstants {

} // DeviceIPNetworkProtocolConstants
