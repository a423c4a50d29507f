package com.jalrilor.util;

/**
 * Something that hands the commands it receives to registered CommandListeners.
 */
public interface CommandSource
{
	public boolean register(CommandListener listener);

	public boolean deregister(CommandListener listener);
}
