package com.jalrilor.util;

/**
 * A thread that carries out one operation. Started operations are listed by the
 * ProcessManager under their thread name until they end.
 */
public class ThreadedOperation extends Thread
{
	public synchronized void start()
	{
		ProcessManager.getCurrent().add(this);
		super.start();
	}
}
