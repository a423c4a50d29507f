package com.tallato.optivity.ncs.fileArchive.server;

import com.jalrilor.configurator.server.CConfigurable;
import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.ServerOperation;
import com.tallato.optivity.ncs.fileArchive.common.SaveArchiveConfigCommand;

/**
 * Archives the configuration file of a SaveArchiveConfigCommand for its device, stamped with the
 * current time. The user must be allowed to change the device.
 */
public class SaveArchiveConfigOperation extends ServerOperation
{
    private SaveArchiveConfigCommand cmd;

    public void init(LowLevelServices lowLevelServices, NsConfigurationUserContext userContext,
            SaveArchiveConfigCommand cmd)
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
        FileArchiveService.getCurrent().addConfigFile(userContext, cmd.getDeviceKey(),
                System.currentTimeMillis(), cmd.getLabel(), cmd.getComment(),
                cmd.getComponents(), cmd.getContents(), transactID);
    }
}
