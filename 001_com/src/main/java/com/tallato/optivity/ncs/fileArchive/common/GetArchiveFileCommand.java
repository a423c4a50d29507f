package com.tallato.optivity.ncs.fileArchive.common;

import java.util.Vector;

/**
 * Asks the server for the names of the files in a file archive and, when a file name is set, for
 * that file's contents. The server sends the command back with them filled in.
 */
public class GetArchiveFileCommand extends ArchiveCommand
{
	/** the names (String) of the archive's files, empty when there is no archive */
	public void setFileNames(Vector names)
	{
		set("fileNames", names);
	}

	public Vector getFileNames()
	{
		return (Vector) get("fileNames");
	}

	public void setContents(byte[] contents)
	{
		set("contents", contents);
	}

	/** the contents of the named file; null when no file of that name is archived */
	public byte[] getContents()
	{
		return (byte[]) get("contents");
	}
}
