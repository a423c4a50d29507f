/*
 * Lists the entries of the config file archive that sits below a device and sends them back on the
 * same command. init must run before execute, because execute reads the command and the inherited
 * services and user context. execute loads the device, selects its ConfigFileArchive objects, asks
 * FileArchiveService for the first archive's entries, copies them into a Vector and sends the
 * command back.
 */
package com.tallato.optivity.ncs.fileArchive.server;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.ServerOperation;
import com.tallato.optivity.ncs.fileArchive.common.ArchiveEntry;
import com.tallato.optivity.ncs.fileArchive.common.GetArchiveConfigListCommand;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Answers a GetArchiveConfigListCommand: sends it back with the entries of the device's config
 * file archive (the ConfigFileArchive directly below the device), empty when it has none.
 */
public class GetArchiveConfigListOperation extends ServerOperation
{
    private GetArchiveConfigListCommand cmd;

    public void init(LowLevelServices lowLevelServices, NsConfigurationUserContext userContext,
            GetArchiveConfigListCommand cmd)
    {
        // The base init stores the services and user context that execute later reads through
        // inherited fields.
        init(lowLevelServices, userContext);
        this.cmd = cmd;
    }

    protected void execute() throws Exception
    {
        // When the key gives no configurable, execute ends here and the command is never sent
        // back.
        if (loadConfigurable(cmd.getDeviceKey()) == null)
            return;
        Vector entries = new Vector();
        Enumeration archives = lowLevelServices.select(
                "com.ixrolio.optivity.ncs.drivers.core.model.ConfigFileArchive",
                cmd.getDeviceKey(), false);
        // Only the first archive found is listed; any others below the device are ignored.
        if (archives.hasMoreElements())
        {
            ArchiveEntry[] files = FileArchiveService.getCurrent().getFiles(userContext,
                    (NsKey) archives.nextElement(), transactID);
            // A null array from getFiles counts as empty, so the reply then carries an empty
            // Vector.
            for (int i = 0; files != null && i < files.length; i++)
                entries.addElement(files[i]);
        }
        cmd.setEntries(entries);
        send(cmd);
    }
}
