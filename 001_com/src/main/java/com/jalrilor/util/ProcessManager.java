package com.jalrilor.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Keeps the running ThreadedOperations, identified by their thread names, so they can be listed
 * and interrupted.
 */
public class ProcessManager
{
	private static ProcessManager current = new ProcessManager();

	/** started ThreadedOperations; ended ones are dropped when the list is read */
	private Vector operations = new Vector();

	public static ProcessManager getCurrent()
	{
		return current;
	}

	synchronized void add(ThreadedOperation operation)
	{
		operations.addElement(operation);
	}

	/** the running operations, with the ended ones removed */
	private synchronized ThreadedOperation[] running()
	{
		for (int i = operations.size() - 1; i >= 0; i--)
			if (((Thread)operations.elementAt(i)).getState() == Thread.State.TERMINATED)
				operations.removeElementAt(i);
		ThreadedOperation[] ops = new ThreadedOperation[operations.size()];
		operations.copyInto(ops);
		return ops;
	}

	/**
	 * @return the ids (thread names, as Strings) of the running operations
	 */
	public Enumeration getProcessIds()
	{
		ThreadedOperation[] ops = running();
		Vector ids = new Vector();
		for (int i = 0; i < ops.length; i++)
			ids.addElement(ops[i].getName());
		return ids.elements();
	}

	/**
	 * Forgets all running operations, interrupting them first when interrupt is true.
	 */
	public void stopAll(boolean interrupt)
	{
		ThreadedOperation[] ops = running();
		if (interrupt)
			for (int i = 0; i < ops.length; i++)
				ops[i].interrupt();
		synchronized (this)
		{
			operations.removeAllElements();
		}
	}

	/**
	 * Interrupts the running operations whose id is id.
	 */
	public void interrupt(String id)
	{
		ThreadedOperation[] ops = running();
		for (int i = 0; i < ops.length; i++)
			if (ops[i].getName().equals(id))
				ops[i].interrupt();
	}

	/** one line per running operation */
	public String toString()
	{
		ThreadedOperation[] ops = running();
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < ops.length; i++)
			s.append("  ").append(ops[i].getName()).append('\n');
		return s.toString();
	}
}
