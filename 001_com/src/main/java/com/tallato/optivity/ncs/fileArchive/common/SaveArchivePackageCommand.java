package com.tallato.optivity.ncs.fileArchive.common;

import java.util.Hashtable;

/**
 * Asks the server to store a package (a named group of files) in the file archive of a device
 * family, version and type; the archive and the package are created when missing.
 */
public class SaveArchivePackageCommand extends ArchiveCommand
{
	public Hashtable getFiles()
	{
		return (Hashtable) get("files");
	}
}
