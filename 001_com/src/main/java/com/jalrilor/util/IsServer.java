package com.jalrilor.util;

/**
 * Records whether this virtual machine runs the server (rather than a client).
 */
public class IsServer
{
	private static boolean server = false;

	public static void setServer(boolean isServer)
	{
		server = isServer;
	}

	public static boolean getServer()
	{
		return server;
	}
}
