/*
 * Groups device routing-protocol constants, adding nothing beyond those inherited from
 * RoutingProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceRoutingProtocolConstants extends RoutingProtocolConstants
{
}
