package com.tallato.optivity.ncs.fileArchive.common;

/**
 * Asks the server to make an archived configuration of the device its current (newest) one: the
 * entry is archived again with the current time.
 */
public class SetArchiveConfigCurrentCommand extends ArchiveConfigCommand
{
	/** the entry (as GetArchiveConfigListCommand returns it) to make current */
	public void setEntry(ArchiveEntry entry)
	{
		set("entry", entry);
	}

	public ArchiveEntry getEntry()
	{
		return (ArchiveEntry) get("entry");
	}
}
