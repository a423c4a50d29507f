package com.jalrilor.configurator.server;

import com.jalrilor.util.NsLog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Background clean-up of the embedded database. CloudscapeStorage starts it when it opens the
 * database; it then waits on monitorLock until Main reports the server started, and makes one
 * pass that deletes the rows a property-set delete leaves behind: sub-properties, property fields
 * and justifications whose property no longer exists in SingleProperty or MultipleProperty.
 * A failing statement is logged and the next one still runs. The thread is a daemon and ends
 * after its pass.
 */
public class CloudscapeDataCleanupDaemon extends Thread
{
	/** Main notifies this lock once the server has started. */
	public static Object monitorLock = new Object();

	private static final String NO_PROPERTY =
		" where propertyKey not in (select propertyKey from SingleProperty)" +
		" and propertyKey not in (select propertyKey from MultipleProperty)";

	private static final String[] CLEANUP = {
		"delete from SubProperty" + NO_PROPERTY,
		"delete from PropertyField" + NO_PROPERTY,
		"delete from Justification" + NO_PROPERTY
	};

	private String conURL;

	public CloudscapeDataCleanupDaemon(String conURL)
	{
		super("Data Cleanup Daemon");
		this.conURL = conURL;
		setDaemon(true);
		setPriority(Thread.MIN_PRIORITY);
		start();
	}

	public void run()
	{
		synchronized(monitorLock)
		{
			try
			{
				monitorLock.wait();
			}
			catch(InterruptedException e)
			{
				return;
			}
		}
		Connection con = null;
		try
		{
			con = DriverManager.getConnection(conURL);
			Statement statement = con.createStatement();
			for(int i = 0; i < CLEANUP.length; i++)
			{
				try
				{
					int rows = statement.executeUpdate(CLEANUP[i]);
					NsLog.trace("Data cleanup: " + rows + " rows removed by \"" + CLEANUP[i] + "\"");
				}
				catch(SQLException e)
				{
					NsLog.trace("SQLException in CloudscapeDataCleanupDaemon (" + e.getSQLState() + "): " + e.getMessage());
				}
			}
			statement.close();
		}
		catch(SQLException e)
		{
			NsLog.trace("CloudscapeDataCleanupDaemon could not connect to " + conURL + ": " + e.getMessage());
		}
		finally
		{
			try
			{
				if(con != null)
					con.close();
			}
			catch(SQLException e)
			{
			}
		}
	}
}
