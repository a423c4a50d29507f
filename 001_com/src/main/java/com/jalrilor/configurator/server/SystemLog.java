package com.jalrilor.configurator.server;

import com.jalrilor.util.NsLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Writes NsLog's messages to the server's log files. NsLog queues every message it shows
 * (NsLog.getMessageQueue()) and the verbose part of errors (NsLog.getErrMessageQueue()); two
 * daemon threads take them off the queues: the error reader, started by startErrReadThread(),
 * writes to the error log (log/errlog.txt), and the log receiver, started by init(), writes to the
 * server log (log/srvlog.txt). Messages queued before a thread starts are written when it does.
 * The files are the streams given to useLogFile/useErrLogFile; while a stream is missing, or
 * after it failed, its messages are dropped.
 */
public class SystemLog
{
	private static SystemLog current = new SystemLog();
	private static DataOutputStream logFile = null;
	private static DataOutputStream errLogFile = null;
	private static String logFileName = null;
	private static String errLogFileName = null;

	public static SystemLog getCurrent()
	{
		return current;
	}

	public static synchronized void setLogFileName(String name)
	{
		logFileName = name;
	}

	public static synchronized void setErrLogFileName(String name)
	{
		errLogFileName = name;
	}

	public static synchronized void useLogFile(DataOutputStream stream)
	{
		logFile = stream;
	}

	public static synchronized void useErrLogFile(DataOutputStream stream)
	{
		errLogFile = stream;
	}

	/**
	 * Starts the error reader, once.
	 */
	public synchronized void startErrReadThread()
	{
		if(NsLog._reader == null)
			NsLog._reader = start("Error log writer", NsLog.getErrMessageQueue(), true);
	}

	/**
	 * Starts the log receiver, once.
	 */
	public synchronized void init()
	{
		if(NsLog._logReceiver == null)
			NsLog._logReceiver = start("Server log writer", NsLog.getMessageQueue(), false);
	}

	private static Thread start(String name, final Vector queue, final boolean errors)
	{
		Thread thread = new Thread(name)
		{
			public void run()
			{
				while(true)
				{
					Object[] entry;
					synchronized(queue)
					{
						while(queue.isEmpty())
						{
							try
							{
								queue.wait();
							}
							catch(InterruptedException e)
							{
								return;
							}
						}
						entry = (Object[])queue.remove(0);
					}
					write(errors, (String)entry[2]);
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	/**
	 * A failing stream is dropped, with a note on standard output (standard error may be the
	 * error log itself).
	 */
	private static synchronized void write(boolean errors, String line)
	{
		DataOutputStream stream = errors ? errLogFile : logFile;
		if(stream == null || line == null)
			return;
		try
		{
			stream.writeBytes(line + System.getProperty("line.separator"));
			stream.flush();
		}
		catch(IOException e)
		{
			System.out.println("Log file error (" + (errors ? errLogFileName : logFileName) + "): " + e);
			if(errors)
				errLogFile = null;
			else
				logFile = null;
		}
	}
}
