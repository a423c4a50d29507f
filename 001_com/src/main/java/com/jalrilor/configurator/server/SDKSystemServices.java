package com.jalrilor.configurator.server;

/**
 * The server's system services as the driver SDK sees them (NCS.setSystemServices); no SDK call
 * asks anything of them yet.
 */
public class SDKSystemServices
{
	public SDKSystemServices(LowLevelServices lowLevelServices)
	{
	}
}
