/*
 * Saves a package into the file archive of the command's device family, version and type. The
 * steps run in a fixed order: archive first, then package, then files. The archive is looked up
 * and created if missing, the package is created in it, and each entry of the command's
 * name-to-bytes table is written as a file of that package. Nothing is sent back. A package that
 * cannot be created ends the operation with a StorageException before any file is written.
 */
package com.tallato.optivity.ncs.fileArchive.server;

import com.jalrilor.configurator.common.StorageException;
import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.ServerOperation;
import com.tallato.optivity.ncs.fileArchive.common.SaveArchivePackageCommand;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Stores the package of a SaveArchivePackageCommand and its files in the file archive of the
 * command's device family, version and type, creating the archive and the package when missing.
 */
public class SaveArchivePackageOperation extends ServerOperation
{
    private SaveArchivePackageCommand cmd;

    public void init(LowLevelServices lowLevelServices, NsConfigurationUserContext userContext,
            SaveArchivePackageCommand cmd)
    {
        init(lowLevelServices, userContext);
        this.cmd = cmd;
    }

    protected void execute() throws Exception
    {
        FileArchiveService service = FileArchiveService.getCurrent();
        FileArchive fa = service.getFileArchive(userContext, cmd.getDeviceFamily(),
                cmd.getDeviceVersion(), cmd.getDeviceType(), transactID);
        if (fa == null)
            fa = service.createFileArchive(userContext, cmd.getDeviceFamily(),
                    cmd.getDeviceVersion(), cmd.getDeviceType(), transactID);
        // createPackage signals failure by returning null, so the check below is the only guard
        // before files are written.
        FileArchivePackage faPackage = service.createPackage(userContext, fa,
                cmd.getPackageName(), transactID);
        if (faPackage == null)
            throw new StorageException("cannot create package " + cmd.getPackageName());
        Hashtable files = cmd.getFiles();
        // A command without a file table leaves the package in place with no files added.
        if (files == null)
            return;
        // A Hashtable has no order, so the files are written in no fixed order. Each value must be
        // a byte array; a null value makes the ByteArrayInputStream constructor throw a
        // NullPointerException.
        for (Enumeration e = files.keys(); e.hasMoreElements();)
        {
            String fileName = (String) e.nextElement();
            service.createPackageFile(userContext, fa, faPackage, fileName,
                    new ByteArrayInputStream((byte[]) files.get(fileName)), transactID);
        }
    }
}
