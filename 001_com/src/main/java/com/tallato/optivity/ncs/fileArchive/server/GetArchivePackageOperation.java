/*
 * Finds the file archive for the command's device family, version and type, and collects its
 * package names in the service's order. It lists the files of the package named in the command,
 * then sends the command back. The service resolves packages and their files per archive, so a
 * package is always passed together with the archive it came from.
 */
package com.tallato.optivity.ncs.fileArchive.server;

import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.ServerOperation;
import com.tallato.optivity.ncs.fileArchive.common.GetArchivePackageCommand;

import java.io.File;
import java.util.Vector;

/**
 * Answers a GetArchivePackageCommand: sends it back with the names of the archive's packages and,
 * when it names one of them, the names of that package's files.
 */
public class GetArchivePackageOperation extends ServerOperation
{
    private GetArchivePackageCommand cmd;

    public void init(LowLevelServices lowLevelServices, NsConfigurationUserContext userContext,
            GetArchivePackageCommand cmd)
    {
        init(lowLevelServices, userContext);
        this.cmd = cmd;
    }

    protected void execute() throws Exception
    {
        FileArchiveService service = FileArchiveService.getCurrent();
        FileArchive fa = service.getFileArchive(userContext, cmd.getDeviceFamily(),
                cmd.getDeviceVersion(), cmd.getDeviceType(), transactID);
        Vector names = new Vector();
        // A missing archive gives an empty package list; the reply still goes out, with no package
        // or file names.
        Vector packages = (fa == null) ? new Vector()
                : service.getFileArchivePackages(userContext, fa, transactID);
        for (int i = 0; i < packages.size(); i++)
        {
            FileArchivePackage faPackage = (FileArchivePackage) packages.elementAt(i);
            names.addElement(faPackage.getName());
            // Only the package whose name equals the requested one is opened; a null or unknown
            // name leaves the file names unset.
            if (faPackage.getName().equals(cmd.getPackageName()))
            {
                Vector files = service.getPackageFiles(userContext, fa, faPackage, transactID);
                Vector fileNames = new Vector();
                for (int j = 0; j < files.size(); j++)
                    fileNames.addElement(((File) files.elementAt(j)).getName());
                cmd.setFileNames(fileNames);
            }
        }
        cmd.setPackageNames(names);
        send(cmd);
    }
}
