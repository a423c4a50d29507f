/*
 * Finds the file archive for the command's device family, version and type, and collects every
 * file's name in the service's order. It also attaches the contents of the one whose name matches
 * the request, then sends the command back.
 */
package com.tallato.optivity.ncs.fileArchive.server;

import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.ServerOperation;
import com.tallato.optivity.ncs.fileArchive.common.GetArchiveFileCommand;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

/**
 * Answers a GetArchiveFileCommand: sends it back with the names of the archive's files and, when
 * it names one of them, that file's contents.
 */
public class GetArchiveFileOperation extends ServerOperation
{
    private GetArchiveFileCommand cmd;

    public void init(LowLevelServices lowLevelServices, NsConfigurationUserContext userContext,
            GetArchiveFileCommand cmd)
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
        // A missing archive gives an empty list, so a reply is still sent, with no names and no
        // contents.
        Vector files = (fa == null) ? new Vector()
                : service.getFileArchiveFiles(userContext, fa, transactID);
        for (int i = 0; i < files.size(); i++)
        {
            File file = (File) files.elementAt(i);
            names.addElement(file.getName());
            // The names must match exactly, case included; a null or unknown name leaves the
            // contents unset. readAllBytes loads the whole file, and an IOException ends execute
            // before send.
            if (file.getName().equals(cmd.getFileName()))
                cmd.setContents(Files.readAllBytes(file.toPath()));
        }
        cmd.setFileNames(names);
        send(cmd);
    }
}
