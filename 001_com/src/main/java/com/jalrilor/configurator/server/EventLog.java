package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsKey;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * The audit log (log/auditlog.txt): one record per change a user makes. A record is a header
 * line "[time] user key" followed by the text, each text line indented by four spaces. The log
 * keeps the newest maxRecords records: when a write goes past the limit the oldest records are
 * dropped and the file is rewritten. Records already in the file are kept (up to the limit) when
 * the server starts again. Writes before create() are ignored.
 */
public class EventLog
{
	private static final String INDENT = "    ";
	private static File file = null;
	private static int maxRecords = 0;
	private static Vector records = new Vector();

	/**
	 * Opens (or creates) the log file; false when it can be neither read nor written.
	 */
	public static synchronized boolean create(String fileName, int max)
	{
		file = new File(fileName);
		maxRecords = max;
		records = new Vector();
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(file));
			try
			{
				StringBuffer record = null;
				for(String line = in.readLine(); line != null; line = in.readLine())
				{
					if(line.startsWith("["))
					{
						if(record != null)
							records.addElement(record.toString());
						record = new StringBuffer(line);
					}
					else if(record != null)
						record.append('\n').append(line);
				}
				if(record != null)
					records.addElement(record.toString());
			}
			finally
			{
				in.close();
			}
		}
		catch(FileNotFoundException e)
		{
			// a new log
		}
		catch(IOException e)
		{
			file = null;
			return false;
		}
		try
		{
			if(trim() || !file.exists())
				rewrite();
		}
		catch(IOException e)
		{
			file = null;
			return false;
		}
		return true;
	}

	/**
	 * Appends one record for the change text made by userContext (null: the system) to key.
	 */
	public static synchronized void write(NsConfigurationUserContext userContext, NsKey key, String text)
	{
		if(file == null)
			return;
		String user = (userContext == null) ? "system" : userContext.getUserName();
		StringBuffer record = new StringBuffer();
		record.append('[').append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
			.append("] ").append(user).append(' ').append(key);
		String[] lines = String.valueOf(text).split("\n", -1);
		for(int i = 0; i < lines.length; i++)
			record.append('\n').append(INDENT).append(lines[i]);
		records.addElement(record.toString());
		try
		{
			if(trim())
				rewrite();
			else
			{
				PrintWriter out = new PrintWriter(new FileWriter(file, true));
				out.println(record.toString());
				out.close();
				if(out.checkError())
					throw new IOException("write failed");
			}
		}
		catch(IOException e)
		{
			com.jalrilor.util.NsLog.error("Could not write the audit log " + file + ": " + e);
		}
	}

	/**
	 * Drops the oldest records beyond the limit; true when any was dropped.
	 */
	private static boolean trim()
	{
		boolean trimmed = false;
		while(records.size() > maxRecords && records.size() > 0)
		{
			records.removeElementAt(0);
			trimmed = true;
		}
		return trimmed;
	}

	private static void rewrite() throws IOException
	{
		PrintWriter out = new PrintWriter(new FileWriter(file, false));
		for(int i = 0; i < records.size(); i++)
			out.println((String)records.elementAt(i));
		out.close();
		if(out.checkError())
			throw new IOException("write failed");
	}
}
