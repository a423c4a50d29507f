/*
 * Keys for IPX RIP properties and fields; dotted forms like NETWORK.ENABLED name one field of one
 * property and key DeviceIPX_RIP help text.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceIPX_RIPConstants extends DeviceIPXRoutingProtocolConstants
{
	final String ALL = "ALL";
	final String ENABLED = "ENABLED";
	final String NETWORK = "NETWORK";
	final String NETWORK_NUMBER = "NETWORK_NUMBER";
	final String NETWORK__ALL = "NETWORK.ALL";
	final String NETWORK__ENABLED = "NETWORK.ENABLED";
	final String NETWORK__NETWORK_NUMBER = "NETWORK.NETWORK_NUMBER";
}
