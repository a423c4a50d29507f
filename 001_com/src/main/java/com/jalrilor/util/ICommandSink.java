package com.jalrilor.util;

/**
 * Something commands can be sent to (a user context sends them to its client).
 */
public interface ICommandSink
{
	public void send(ICommand command);
}
