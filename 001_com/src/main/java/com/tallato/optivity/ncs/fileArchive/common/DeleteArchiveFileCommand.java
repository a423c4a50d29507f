package com.tallato.optivity.ncs.fileArchive.common;

/**
 * Asks the server to remove the named file from a file archive.
 */
public class DeleteArchiveFileCommand extends ArchiveCommand
{
}
