package com.tallato.optivity.ncs.fileArchive.server;

import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.ServerOperation;
import com.tallato.optivity.ncs.fileArchive.common.SaveArchiveFileCommand;

import java.io.ByteArrayInputStream;

/**
 * Stores the file of a SaveArchiveFileCommand in the file archive of the command's device family,
 * version and type, creating the archive when there is none. A file of the same name is replaced.
 */
public class SaveArchiveFileOperation extends ServerOperation
{
    private SaveArchiveFileCommand cmd;

    public void init(LowLevelServices lowLevelServices, NsConfigurationUserContext userContext,
            SaveArchiveFileCommand cmd)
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
        service.createFile(userContext, fa, cmd.getFileName(),
                new ByteArrayInputStream(cmd.getContents()), transactID);
    }
}
