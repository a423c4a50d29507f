package com.tallato.optivity.ncs.fileArchive.common;

import java.util.Vector;

/**
 * Asks the server to delete archived configuration files of the device.
 */
public class DeleteArchiveConfigListCommand extends ArchiveConfigCommand
{
	/** the entries (ArchiveEntry, as GetArchiveConfigListCommand returns them) to delete */
	public void setEntries(Vector entries)
	{
		set("entries", entries);
	}

	public Vector getEntries()
	{
		return (Vector) get("entries");
	}
}
