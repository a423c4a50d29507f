package com.jalrilor.configurator.server;

import com.ixrolio.optivity.ncs.DriverInterruptedException;
import com.ixrolio.optivity.ncs.Progress;

/**
 * The progress of an operation on the server, which has no progress display of its own. Its
 * calls are the operation's cancellation points: once the thread running the operation has been
 * interrupted (ProcessManager.interrupt), they throw DriverInterruptedException. A sub-progress
 * from create(from, to) passes its 0..100 on to this one as from..to.
 */
public class ProgressImpl implements Progress
{
	private ProgressImpl parent = null;
	private int from = 0;
	private int to = 100;

	public ProgressImpl()
	{
	}

	private ProgressImpl(ProgressImpl parent, int from, int to)
	{
		this.parent = parent;
		this.from = from;
		this.to = to;
	}

	public void set(String text, int percent) throws DriverInterruptedException
	{
		if(isInterrupted())
			throw new DriverInterruptedException("Interrupted");
		if(parent != null)
			parent.set(text, from + (percent * (to - from)) / 100);
	}

	public Progress create(int from, int to) throws DriverInterruptedException
	{
		if(isInterrupted())
			throw new DriverInterruptedException("Interrupted");
		return new ProgressImpl(this, from, to);
	}

	/**
	 * Whether the current thread has been interrupted; the flag is left as it is.
	 */
	public boolean isInterrupted()
	{
		return Thread.currentThread().isInterrupted();
	}
}
