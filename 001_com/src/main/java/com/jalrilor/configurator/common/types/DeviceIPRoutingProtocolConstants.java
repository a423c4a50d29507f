/*
 * Adds no constants; the IP routing type sees only those of DeviceRoutingProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceIPRoutingProtocolConstants extends DeviceRoutingProtocolConstants
{
}
