/*
 * Carries out a DeleteArchiveConfigListCommand on the server. init stores the services, the user
 * context and the command, and it must run before execute. For each entry, execute asks
 * FileArchiveService to delete the stored file. Only when that works does it remove the matching
 * row from the parent archive's config table and announce the change.
 */
package com.tallato.optivity.ncs.fileArchive.server;

import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.PropertyChangedDataEvent;
import com.jalrilor.configurator.server.AccessViolationException;
import com.jalrilor.configurator.server.CConfigurable;
import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.ServerOperation;
import com.tallato.optivity.ncs.fileArchive.common.ArchiveEntry;
import com.tallato.optivity.ncs.fileArchive.common.DeleteArchiveConfigListCommand;

import java.util.Vector;

/**
 * Deletes the archived configuration files of a DeleteArchiveConfigListCommand, each with its row
 * of the archive's "config" table. The user must be allowed to change the device; an entry that
 * is no longer stored is reported (message 109).
 */
public class DeleteArchiveConfigListOperation extends ServerOperation
{
    private DeleteArchiveConfigListCommand cmd;

    public void init(LowLevelServices lowLevelServices, NsConfigurationUserContext userContext,
            DeleteArchiveConfigListCommand cmd)
    {
        init(lowLevelServices, userContext);
        this.cmd = cmd;
    }

    protected void execute() throws Exception
    {
        // A device key that no longer loads ends the operation quietly, and no error is sent.
        CConfigurable device = loadConfigurable(cmd.getDeviceKey());
        if (device == null)
            return;
        // This check runs once, before the loop, and covers every entry.
        checkWrite(device);
        Vector entries = cmd.getEntries();
        // A null list deletes nothing. Entries are handled in list order, and when one fails,
        // message 109 is sent and the next entry is tried.
        for (int i = 0; entries != null && i < entries.size(); i++)
        {
            ArchiveEntry entry = (ArchiveEntry) entries.elementAt(i);
            if (FileArchiveService.getCurrent().deleteFile(userContext, entry, transactID))
                deleteRow(entry);
            else
                sendError(109, null);
        }
    }

    /** removes the row whose "key" field names the entry from its archive's "config" table */
    private void deleteRow(ArchiveEntry entry) throws AccessViolationException
    {
        CConfigurable archive = CConfigurable.loadConfigurable(entry.getParent(),
                lowLevelServices, userContext, transactID);
        if (archive == null)
            return;
        NsMultipleProperty config = (NsMultipleProperty) archive.getProperty("config", transactID);
        for (int row = 0; config != null && row < config.getSubPropertyCount(); row++)
        {
            // A row matches when its "key" field equals the text of the entry's key. Returning
            // after the first match stops the loop from reading rows whose indices moved after the
            // deletion.
            if (entry.getKey().toString().equals(config.getFieldValue("key", row)))
            {
                archive.deleteSubProperty("config", row, transactID);
                // The event carries the config property as it is read again after the row is gone.
                lowLevelServices.notify(new PropertyChangedDataEvent(archive.key(), "config",
                        archive.getProperty("config", transactID)));
                return;
            }
        }
    }
}
