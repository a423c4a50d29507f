package com.tallato.optivity.ncs.fileArchive.common;

import java.util.Vector;

/**
 * Asks the server to delete archived configuration files of the device.
 */
public class DeleteArchiveConfigListCommand extends ArchiveConfigCommand
{
	public Vector getEntries()
	{
		return (Vector) get("entries");
	}
}
