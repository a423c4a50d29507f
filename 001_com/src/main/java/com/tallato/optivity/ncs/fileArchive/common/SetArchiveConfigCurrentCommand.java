package com.tallato.optivity.ncs.fileArchive.common;

/**
 * Asks the server to make an archived configuration of the device its current (newest) one: the
 * entry is archived again with the current time.
 */
public class SetArchiveConfigCurrentCommand extends ArchiveConfigCommand
{
	public ArchiveEntry getEntry()
	{
		return (ArchiveEntry) get("entry");
	}
}
