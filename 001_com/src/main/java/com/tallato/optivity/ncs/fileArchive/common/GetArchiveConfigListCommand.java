package com.tallato.optivity.ncs.fileArchive.common;

import java.util.Vector;

/**
 * Asks the server for the configuration files archived for the device. The server sends the
 * command back with the list filled in.
 */
public class GetArchiveConfigListCommand extends ArchiveConfigCommand
{
	/** the archived configurations (ArchiveEntry, without contents), empty when there are none */
	public void setEntries(Vector entries)
	{
		set("entries", entries);
	}
}
