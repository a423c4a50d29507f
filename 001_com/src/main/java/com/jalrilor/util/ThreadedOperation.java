package com.jalrilor.util;

/**
 * A thread that carries out one operation. Started operations are listed by the
 * ProcessManager under their thread name until they end.
 */
public class ThreadedOperation extends Thread
{
	/** set by interrupt(): the operation is asked to stop */
	private volatile boolean canceled = false;

	/**
	 * Asks the operation to stop: isInterrupted() is true from now on. The thread itself is not
	 * interrupted, since an interrupt inside a database call closes the operation's connection.
	 */
	public void interrupt()
	{
		canceled = true;
	}

	public boolean isInterrupted()
	{
		return canceled || super.isInterrupted();
	}

	public synchronized void start()
	{
		ProcessManager.getCurrent().add(this);
		super.start();
	}
}
