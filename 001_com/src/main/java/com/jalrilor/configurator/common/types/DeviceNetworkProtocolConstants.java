/*
 * Declares nothing itself and only passes NetworkProtocolConstants on to implementing classes.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceNetworkProtocolConstants
	extends NetworkProtocolConstants
{
}
