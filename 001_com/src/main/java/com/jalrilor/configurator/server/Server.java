package com.jalrilor.configurator.server;

import com.jalrilor.util.NsLog;

/**
 * STAND-IN. The server's remote (RMI) interface. NsConfigurationServer calls export() at start-up
 * whenever ServerContext.exportRMI is set, which it always is. What the original exported is not
 * known from the code base (no client of it exists here), so this stand-in exports nothing: it
 * only records that the server asked, and the server runs on its socket interface alone.
 */
public class Server
{
	public static void export(LowLevelServices lowLevelServices, NsConfigurationServer server)
	{
		NsLog.trace("Server.export: no remote interface is exported (stand-in).");
	}
}
