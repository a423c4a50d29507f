package com.jalrilor.util;

/**
 * Told when the Application quits, so it can shut down what it runs.
 */
public interface ApplicationObserver
{
	public void applicationQuit(Object message);
}
