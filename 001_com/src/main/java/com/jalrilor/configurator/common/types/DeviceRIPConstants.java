/*
 * Declares nothing of its own; all constants come from DeviceIPRoutingProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceRIPConstants
	extends DeviceIPRoutingProtocolConstants
{
}
