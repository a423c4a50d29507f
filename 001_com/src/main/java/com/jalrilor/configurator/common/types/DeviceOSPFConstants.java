/*
 * Adds no constants beyond those inherited from DeviceIPRoutingProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceOSPFConstants
	extends DeviceIPRoutingProtocolConstants
{
}
