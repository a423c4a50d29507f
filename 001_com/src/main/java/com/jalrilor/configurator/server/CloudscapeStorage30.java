package com.jalrilor.configurator.server;

import com.jalrilor.util.NsLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The storage of a 3.0 / 3.0.1 database (datastore.ini's 300* / 301* keys, storageInterface
 * CloudscapeStorage), as CloudscapeStorage's migration reads it. Each old table keeps one row per
 * object version with its data as one blob: &lt;db&gt;_objects (objKey, objParent, versionID,
 * objData), and &lt;db&gt;_access, &lt;db&gt;_palette and &lt;db&gt;_property (objKey, versionID,
 * objData). generateData reads a whole table, in key order so that parents come before their
 * children.
 */
public class CloudscapeStorage30 implements MigratableStorage
{
	/** The rows of the table last read: each an Object[] of objKey, objParent, versionID, objData. */
	private Vector rows = new Vector();

	/**
	 * Nothing to keep: the migration opens the old database itself and passes its connection to
	 * generateData.
	 */
	public void initialize(Hashtable params)
	{
	}

	public void generateData(String tableName, Connection con)
	{
		rows = new Vector();
		String parent = tableName.endsWith("_objects") ? "objParent" : "-1";
		try
		{
			PreparedStatement statement = con.prepareStatement("select objKey, " + parent
					+ ", versionID, objData from " + tableName + " order by objKey, versionID");
			try
			{
				ResultSet rs = statement.executeQuery();
				try
				{
					while (rs.next())
						rows.addElement(new Object[] { new Integer(rs.getInt(1)), new Integer(rs.getInt(2)),
								new Long(rs.getLong(3)), rs.getBytes(4) });
				}
				finally
				{
					rs.close();
				}
			}
			finally
			{
				statement.close();
			}
		}
		catch (SQLException e)
		{
			NsLog.error("SQLException caught in CloudscapeStorage30::generateData(): " + tableName, e);
		}
	}

	public boolean hasMoreData(int index)
	{
		return index < rows.size();
	}

	public int getkey(int index)
	{
		return ((Integer)row(index)[0]).intValue();
	}

	public int getParent(int index)
	{
		return ((Integer)row(index)[1]).intValue();
	}

	public long getVersion(int index)
	{
		return ((Long)row(index)[2]).longValue();
	}

	public byte[] getBlob(int index)
	{
		return (byte[])row(index)[3];
	}

	private Object[] row(int index)
	{
		return (Object[])rows.elementAt(index);
	}
}
