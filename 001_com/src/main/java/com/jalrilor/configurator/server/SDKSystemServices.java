package com.jalrilor.configurator.server;

/**
 * The server's system services as the driver SDK sees them (NCS.setSystemServices). It gives
 * the SDK the server's LowLevelServices; no SDK call reads it yet.
 */
public class SDKSystemServices
{
	private LowLevelServices lowLevelServices;

	public SDKSystemServices(LowLevelServices lowLevelServices)
	{
		this.lowLevelServices = lowLevelServices;
	}
}
