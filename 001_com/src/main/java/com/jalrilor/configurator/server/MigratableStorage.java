package com.jalrilor.configurator.server;

import java.sql.Connection;
import java.util.Hashtable;

/**
 * An old (3.0 / 3.0.1) storage class that a data migration reads from. The class is named in
 * datastore.ini by the migration keys (for example <storageInterface>30) and is loaded by name.
 * generateData reads one old table; the records are then read by index, from 0 while
 * hasMoreData(index) is true.
 */
public interface MigratableStorage
{
	/**
	 * Connects to the old database; params hold driver, databaseURL, databaseUserID,
	 * databasePassword and storageInterface.
	 */
	public void initialize(Hashtable params);

	/**
	 * Reads all records of the old table tableName through con.
	 */
	public void generateData(String tableName, Connection con);

	public boolean hasMoreData(int index);

	public int getkey(int index);

	public int getParent(int index);

	public long getVersion(int index);

	public byte[] getBlob(int index);
}
