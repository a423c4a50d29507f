package com.tallato.optivity.ncs.fileArchive.server;

import java.io.File;

/**
 * A package of a FileArchive: a named group of files, kept as a sub-folder of the archive's
 * folder.
 */
public class FileArchivePackage
{
    private String name;
    private File folder;

    FileArchivePackage(String name, File folder)
    {
        this.name = name;
        this.folder = folder;
    }

    public String getName()
    {
        return name;
    }

    File getFolder()
    {
        return folder;
    }
}
