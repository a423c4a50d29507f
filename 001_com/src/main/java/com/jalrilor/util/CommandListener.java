package com.jalrilor.util;

/**
 * A service that is offered every command the server receives from a client.
 */
public interface CommandListener
{
	/**
	 * @param command the command received
	 * @param context the user context of the sender
	 * @return whether the listener handled the command
	 */
	public boolean doCommand(ICommand command, Object context);
}
