package com.tallato.optivity.ncs.fileArchive.server;

import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.ServerOperation;
import com.tallato.optivity.ncs.fileArchive.common.DeleteArchivePackageCommand;

import java.util.Vector;

/**
 * Removes the package named by a DeleteArchivePackageCommand from its file archive or, when the
 * command names a file too, only that file of the package. Tells the client (message 109) when
 * the archive, package or file is not there.
 */
public class DeleteArchivePackageOperation extends ServerOperation
{
    private DeleteArchivePackageCommand cmd;

    public void init(LowLevelServices lowLevelServices, NsConfigurationUserContext userContext,
            DeleteArchivePackageCommand cmd)
    {
        init(lowLevelServices, userContext);
        this.cmd = cmd;
    }

    protected void execute() throws Exception
    {
        FileArchiveService service = FileArchiveService.getCurrent();
        FileArchive fa = service.getFileArchive(userContext, cmd.getDeviceFamily(),
                cmd.getDeviceVersion(), cmd.getDeviceType(), transactID);
        Vector packages = (fa == null) ? new Vector()
                : service.getFileArchivePackages(userContext, fa, transactID);
        for (int i = 0; i < packages.size(); i++)
        {
            FileArchivePackage faPackage = (FileArchivePackage) packages.elementAt(i);
            if (faPackage.getName().equals(cmd.getPackageName()))
            {
                boolean done = (cmd.getFileName() == null)
                        ? service.deletePackage(userContext, fa, faPackage, transactID)
                        : service.deletePackageFile(userContext, fa, faPackage,
                                cmd.getFileName(), transactID);
                if (!done)
                    sendError(109, null);
                return;
            }
        }
        sendError(109, null);
    }
}
