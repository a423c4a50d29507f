package com.jalrilor.util;

/**
 * Receives the keys typed at the log console (see NsLog.addConsoleObserver).
 */
public interface IConsoleObserver
{
	/**
	 * @param key the key typed at the console
	 */
	public void notify(char key);
}
