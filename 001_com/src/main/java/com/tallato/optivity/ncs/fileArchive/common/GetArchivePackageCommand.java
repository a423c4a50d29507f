package com.tallato.optivity.ncs.fileArchive.common;

import java.util.Vector;

/**
 * Asks the server for the names of the packages in a file archive and, when a package name is
 * set, for the names of that package's files. The server sends the command back with them filled
 * in.
 */
public class GetArchivePackageCommand extends ArchiveCommand
{
	/** the names (String) of the archive's packages, empty when there is no archive */
	public void setPackageNames(Vector names)
	{
		set("packageNames", names);
	}

	/** the names (String) of the named package's files; null when there is no such package */
	public void setFileNames(Vector names)
	{
		set("fileNames", names);
	}
}
