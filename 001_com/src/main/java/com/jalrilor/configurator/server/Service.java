package com.jalrilor.configurator.server;

/**
 * A service the server loads from registry/services.reg (see Main.addServices): it is created with
 * its no-argument constructor, described in the log and started with init().
 */
public interface Service
{
	/** A short name of the service, written to the log and the progress window at start. */
	public String getDescription();

	/** Starts the service. For a HighLevelService this runs after bind(). */
	public void init();
}
