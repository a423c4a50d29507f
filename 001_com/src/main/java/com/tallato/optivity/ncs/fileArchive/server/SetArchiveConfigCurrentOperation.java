package com.tallato.optivity.ncs.fileArchive.server;

import com.jalrilor.configurator.server.CConfigurable;
import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.ServerOperation;
import com.tallato.optivity.ncs.fileArchive.common.ArchiveEntry;
import com.tallato.optivity.ncs.fileArchive.common.SetArchiveConfigCurrentCommand;

/**
 * Makes an archived configuration the device's current one by archiving its contents again, with
 * its label, comment and components, stamped with the current time. The user must be allowed to
 * change the device; an entry whose contents cannot be read is reported (message 109).
 */
public class SetArchiveConfigCurrentOperation extends ServerOperation
{
    private SetArchiveConfigCurrentCommand cmd;

    public void init(LowLevelServices lowLevelServices, NsConfigurationUserContext userContext,
            SetArchiveConfigCurrentCommand cmd)
    {
        init(lowLevelServices, userContext);
        this.cmd = cmd;
    }

    protected void execute() throws Exception
    {
        CConfigurable device = loadConfigurable(cmd.getDeviceKey());
        if (device == null)
            return;
        checkWrite(device);
        FileArchiveService service = FileArchiveService.getCurrent();
        ArchiveEntry entry = cmd.getEntry();
        byte[] contents = service.getFile(userContext, entry, transactID);
        if (contents == null)
        {
            sendError(109, null);
            return;
        }
        service.addConfigFile(userContext, cmd.getDeviceKey(), System.currentTimeMillis(),
                entry.getLabel(), entry.getComment(), entry.getComponents(), contents, transactID);
    }
}
