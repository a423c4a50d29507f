/*
 * Adds no constants; the IPX routing type inherits those of DeviceRoutingProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceIPXRoutingProtocolConstants extends DeviceRoutingProtocolConstants
{
}
