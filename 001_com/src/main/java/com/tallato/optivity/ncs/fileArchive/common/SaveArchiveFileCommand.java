package com.tallato.optivity.ncs.fileArchive.common;

/**
 * Asks the server to store a file (name and contents) in the file archive of a device family,
 * version and type; the archive is created when there is none.
 */
public class SaveArchiveFileCommand extends ArchiveCommand
{
	public void setContents(byte[] contents)
	{
		set("contents", contents);
	}

	public byte[] getContents()
	{
		return (byte[]) get("contents");
	}
}
