package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.StorageInterface;
import com.jalrilor.util.NsLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A class to handle JDBC connections usage.
 * It has utility methods to get/release connections.
 * A background thread allocates connections to the underlying database
 * up to maxCon connections.
 * Connections that reached their reuse limit are closed.
 */
public class ConnectionPool implements Runnable
{
	// Maximum connections.
	private int maxCon = 0;

	// Maximum reuse of connection.
	private int reuseLimit = 1;

	// Storage Interface
	private StorageInterface storageInterface = null;

	// A Hashtable that maps Connection->State.
	private static Hashtable connections = new Hashtable();

	// A Hashtable that maps Connection->operationCount
	private static Hashtable operationCount = new Hashtable();

	/**
	 * States are compared with equals in getConnection but with == in getConnectionState, so only
	 * these two shared instances may be stored as states.
	 */
	public final static Integer connectionIdle = new Integer(0); // Only used internally.

	public final static Integer connectionBusy = new Integer(1); // Only used internally.

	// A reference to the thread allocating connections.
	private Thread connector = null;

	// Internal lock object used to guard the connectionAllocator wait() loop.
	private Integer monitorLock = new Integer(0);

	/**
	 * Creates a pool holding at most numberOfConnections connections.
	 * Connections are allocated once initialize() has been called.
	 */
	public ConnectionPool(
		int numberOfConnections)
	{
		maxCon = numberOfConnections;
		reuseLimit = 1;
	}

	public void initialize(
		StorageInterface si,
		int connectionReuseLimit)
	{
		storageInterface = si;

		reuseLimit = connectionReuseLimit;

		// We are ready to attempt allocation of connections.
		connector = new Thread(this, "Connection Allocator");
		connector.start();
	}

	/**
	 * Return a connection of idle status and mark it busy.
	 * Else wait until a connection is available.
	 */
	public synchronized Connection getConnection(boolean reader)
	{
		Connection result = null;

		// Never returns null. It polls once a second and wakes the allocator on each pass until an
		// idle connection appears.
		while (result == null)
		{
			Enumeration connectionEnum = getConnectionEnum();
			boolean okToReturnConnection = false;

			// Readers may take the first idle connection; writers skip it.
			if (reader)
				okToReturnConnection = true;

			// A writer passes over the first idle connection in enumeration order and takes a
			// later one, so a writer needs at least two idle connections.
			while (connectionEnum.hasMoreElements() && result == null)
			{
				Connection con = (Connection) connectionEnum.nextElement();

				// When okToReturnConnection is true, this call also marks an idle connection busy
				// under the table lock, so two callers cannot take the same one.
				Integer check = getConnectionState(con, okToReturnConnection);
				if (connectionIdle.equals(check))
				{
					if (okToReturnConnection)
						result = con;

					okToReturnConnection = true;
				}
			}

			try
			{
				if (result == null)
				{
					synchronized (monitorLock)
					{
						monitorLock.notify();
					}
					// wait for a connection to be released or allocated
					wait(1000);
				}
			}
			catch (InterruptedException e)
			{
				//
			}
		}

		setConnectionState(result, connectionBusy);

		return result;
	}

	public void releaseConnection(Connection con)
	{
		releaseConnection(con, false);
	}

	public void releaseConnection(Connection con, boolean forceClose)
	{
		if (con == null)
			return;

		boolean closeConnection = true;
		boolean connectionInPool = true;

		synchronized (connections)
		{
			connectionInPool = connections.containsKey(con);
		}

		// A forced release always closes. Otherwise the connection is closed once its count before
		// the increment reaches reuseLimit. With reuseLimit 1, the first release (0 to 1) keeps it
		// and the second (1 to 2) closes it.
		if (!forceClose)
			closeConnection = incrementConnectionUsageCount(con);

		int size;

		if (closeConnection)
		{
			removeConnection(con);
			try
			{
				con.close();
			}
			catch (SQLException e)
			{
				NsLog.error("Couldn't close connection!!     " + e);
			}
			con = null;

			synchronized (connections)
			{
				size = connections.size();
			}

			// Wakes the allocator only when the pool is below maxCon, so it replaces the closed
			// connection.
			if (size < maxCon)
				synchronized (monitorLock)
				{
					monitorLock.notify();
				}
		}
		else /* Usage count is still within bounds */
			{
			try
			{
				// Uncommitted work is discarded before the connection goes back to idle; a
				// rollback failure is ignored.
				con.rollback();
			}
			catch (SQLException e)
			{
			}

			setConnectionState(con, connectionIdle);
			// This line must be last since we must not try to
			// touch the connection object again after this returns!
		}
	}

	/**
	 * This flag is static, so stopConnector on any pool stops the allocator loop of every pool in
	 * the JVM.
	 */
	static boolean runConnector = true;

	/**
	 * run
	 */
	public void run()
	{
		Connection con = null;
		int countConnection = 0;
		int maxCount = 20;

		// Here we implement the main connection allocation loop and block when we have enough connections.
		while (runConnector)
		{
			int size;

			synchronized (connections)
			{
				size = connections.size();
			}

			con = storageInterface.getNewConnection();

			if (con != null)
			{
				addConnection(con);
			}
			else
			{
				// The count is never reset, so 20 failed attempts in total, not only in a row, end
				// the whole JVM.
				countConnection++;
				if (countConnection >= maxCount)
				{
					System.exit(1);
				}
			}

			// Wait until we must create a new connection.
			if (size >= maxCon)
			{
				// Blocks until getConnection, releaseConnection or stopConnector notifies
				// monitorLock.
				synchronized (monitorLock)
				{
					try
					{
						monitorLock.wait();
					}
					catch (InterruptedException e)
					{
						//
					}
				}
			}
		}

		if (runConnector)
		{
			NsLog.warning("WARNING!!!!!!!!!!  Connector thread is exiting!! (bad thing)");
		}
	}

	private void removeConnection(Connection con)
	{
		synchronized (connections)
		{
			connections.remove(con);
			operationCount.remove(con);
			storageInterface.removeCachedStatements(con);
		}
	}

	private void addConnection(Connection con)
	{
		synchronized (connections)
		{
			connections.put(con, connectionIdle);
			operationCount.put(con, new Integer(0));
		}
	}

	private void setConnectionState(Connection con, Integer state)
	{
		synchronized (connections)
		{
			connections.put(con, state);
		}
	}

	private Integer getConnectionState(Connection con, boolean setBusy)
	{
		// Don't forget that this can return null.
		Integer i;

		synchronized (connections)
		{
			i = (Integer) connections.get(con);

			// Did we want to mark it busy?
			if (setBusy && i == connectionIdle)
			{
				// Yes...change it's state in the connections table.
				connections.put(con, connectionBusy);
			}
		}

		return i;
	}

	private synchronized int getConnectionUsageCount(Connection con)
	{
		Integer i = (Integer) operationCount.get(con);

		return i.intValue();
	}

	public synchronized boolean incrementConnectionUsageCount(Connection con)
	{
		boolean result = false;

		Integer i = (Integer) operationCount.get(con);
		// A connection with no usage count returns false and is treated as still within its limit.
		if (i != null)
		{
			int j = i.intValue();
			i = new Integer(j + 1);
			operationCount.put(con, i);

			// Compares the count before this increment.
			result = (j >= reuseLimit);
		}

		return result;
	}

	private Enumeration getConnectionEnum()
	{
		synchronized (connections)
		{
			return connections.keys();
		}
	}

	/**
	 * This utility method returns a Vector with all the Connection objects that 
	 * are in a busy state at this time. A connection object is in a busy state
	 * if it has been allocated and the user has not returned it.<br>
	 * This is expensive
	 * @return  A Vector of Connection objects that are busy at the time of the call, or an empty Vector if all are idle.
	 */
	public Vector busyConnections()
	{
		Vector result = new Vector();

		Enumeration enumeration = connections.keys();
		while (enumeration.hasMoreElements())
		{
			Connection con = (Connection) enumeration.nextElement();

			if (connectionBusy.equals(connections.get(con)))
				result.addElement(con);
		}

		return result;
	};

	public void stopConnector()
		throws InterruptedException
	{
		runConnector = false;

		// Keeps notifying until the thread ends, because the allocator may be waiting on
		// monitorLock when runConnector is cleared.
		while (connector.isAlive())
		{
			synchronized (monitorLock)
			{
				monitorLock.notify();
			}

			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				//
			}
		}
	}

	/**
	 * This closes all connections to the database.
	 * It is typically called to manage the termination of the connection pool.
	 */
	public void shutdown()
	{
		try
		{
			stopConnector();
			// Closes every pooled connection, busy or idle; the pool tables keep their entries.
			Enumeration enumeration = connections.keys();
			while (enumeration.hasMoreElements())
			{
				Connection con = (Connection) enumeration.nextElement();
				if (!con.isClosed())
				{
					try
					{
						con.close();
					}
					catch (SQLException e)
					{
						NsLog.warning(
							"ConnectionPool encountered an error while terminating connections.\n" + e);
					}
				}
			}
		}
		catch (InterruptedException e)
		{
			NsLog.warning("ConnectionPool was interrupted before it could terminate all database connections.");
		}
		catch (SQLException e)
		{
			NsLog.warning(
				"ConnectionPool encountered an error while terminating connections.\n" + e);
		}
	}
}
