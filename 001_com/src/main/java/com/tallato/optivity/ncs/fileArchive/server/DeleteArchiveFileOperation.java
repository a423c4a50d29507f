package com.tallato.optivity.ncs.fileArchive.server;

import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.ServerOperation;
import com.tallato.optivity.ncs.fileArchive.common.DeleteArchiveFileCommand;

/**
 * Removes the file named by a DeleteArchiveFileCommand from its file archive; tells the client
 * (message 109) when there is no such archive or file.
 */
public class DeleteArchiveFileOperation extends ServerOperation
{
    private DeleteArchiveFileCommand cmd;

    public void init(LowLevelServices lowLevelServices, NsConfigurationUserContext userContext,
            DeleteArchiveFileCommand cmd)
    {
        init(lowLevelServices, userContext);
        this.cmd = cmd;
    }

    protected void execute() throws Exception
    {
        FileArchiveService service = FileArchiveService.getCurrent();
        FileArchive fa = service.getFileArchive(userContext, cmd.getDeviceFamily(),
                cmd.getDeviceVersion(), cmd.getDeviceType(), transactID);
        if (fa == null || !service.deleteFile(userContext, fa, cmd.getFileName(), transactID))
            sendError(109, null);
    }
}
