package com.ixrolio.optivity.configurator;

import com.ixrolio.optivity.configurator.common.CompareCommand;
import com.ixrolio.optivity.configurator.common.ReimportEntry;
import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.io.DriverIOException;
import com.ixrolio.optivity.ncs.io.Importer;
import com.jalrilor.configurator.common.DiffCommand;
import com.jalrilor.configurator.common.DiffEntry;
import com.jalrilor.configurator.common.DiffPair;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.ServerOperation;

import java.util.Vector;

/**
 * Compares devices in the tree with the devices themselves (CompareCommand), started by
 * ConfiguratorDriverContext.doCommand. For REQUEST it names the selected entries and sends the
 * command back. COMPARE and SCHEDULED_COMPARE read each device (from the network or TFTP, by the
 * command's source) through its importer and compare the result with the entry.
 */
public class CompareOperation extends ServerOperation
{
	private CompareCommand _command;
	private ConfiguratorDriverContext _driverContext;

	public CompareOperation(NsConfigurationUserContext userContext, CompareCommand command,
		ConfiguratorDriverContext driverContext)
	{
		this.userContext = userContext;
		_command = command;
		_driverContext = driverContext;
	}

	protected void execute() throws Exception
	{
		if (_command._operation == CompareCommand.REQUEST)
		{
			_command._entries = ReimportOperation.namedEntries(_command._entries, lowLevelServices, userContext);
			send(_command);
			return;
		}
		for (int i = 0; i < _command._entries.size(); i++)
			compare((ReimportEntry) _command._entries.elementAt(i));
	}

	/**
	 * Reads the device, through the importer that imported it, into a new entry of its type in
	 * the temp folder (the command's _target), and sends the client the differences between the
	 * device's entry and what the device holds now (DiffCommand DIFF_RESULT, with the temp entry).
	 */
	private void compare(ReimportEntry entry) throws Exception
	{
		DirectoryEntry device = DirectoryEntryImpl.getDirectoryEntry(userContext, lowLevelServices, entry.getKey());
		if (device == null)
			throw new DriverIOException(entry.getName() + " no longer exists");
		Importer importer = ImportOperation.importerOf(_driverContext, device);
		NsKey tempFolder = lowLevelServices.getTempFolder(transactID).getKey();
		DirectoryEntry current = DirectoryEntryImpl.getDirectoryEntry(userContext, lowLevelServices, tempFolder)
			.addChild(device.getDirectoryEntryClass());
		for (int i = 0; i < ImportOperation.IMPORT_ATTRIBUTES.length; i++)
			ImportOperation.setImportAttribute(current, ImportOperation.IMPORT_ATTRIBUTES[i],
				ImportOperation.getImportAttribute(device, ImportOperation.IMPORT_ATTRIBUTES[i]));
		importer.importDevice(current, new LogProgress());
		_command._target = (NsKey) current.getDirectoryEntryKey();

		PropertySet stored = loadConfigurable(entry.getKey()).getPropertySet(transactID);
		PropertySet read = loadConfigurable(_command._target).getPropertySet(transactID);
		Vector ids = PropertySetService.getCurrent().differences(stored, read);
		Vector pairs = new Vector();
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < ids.size(); i++)
		{
			String id = (String) ids.elementAt(i);
			DiffPair pair = new DiffPair();
			pair.addElement1(new DiffEntry(entry.getKey(), _command._target, null, id, -1, stored.getValue(id)));
			pair.addElement2(new DiffEntry(_command._target, entry.getKey(), null, id, -1, read.getValue(id)));
			pairs.addElement(pair);
			text.append(device.getName()).append(' ').append(id).append(": ").append(stored.getValue(id))
				.append(" <> ").append(read.getValue(id)).append('\n');
		}
		send(new DiffCommand(DiffCommand.DIFF_RESULT, entry.getKey(), _command._target, text.toString(), pairs,
			_command._target));
	}
}
