package com.tallato.optivity.ncs.fileArchive.common;

/**
 * Asks the server to remove the named package from a file archive or, when a file name is set
 * too, only that file of the package.
 */
public class DeleteArchivePackageCommand extends ArchiveCommand
{
}
