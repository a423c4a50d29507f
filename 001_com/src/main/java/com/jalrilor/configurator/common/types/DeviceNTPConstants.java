/*
 * Adds no constants; implementers see only those inherited from ManagementProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceNTPConstants
	extends ManagementProtocolConstants
{
}
