/*
 * Adds no constants; the IPX network type inherits those of DeviceNetworkProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceIPXNetworkProtocolConstants extends DeviceNetworkProtocolConstants
{
}
