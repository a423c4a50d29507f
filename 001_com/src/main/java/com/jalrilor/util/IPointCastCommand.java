package com.jalrilor.util;

/**
 * A command that the server runs by instantiating the ServerOperation class it names.
 */
public interface IPointCastCommand extends ICommand
{
	/**
	 * @return the fully qualified class name of the operation that executes this command
	 */
	public String getExecutorType();
}
