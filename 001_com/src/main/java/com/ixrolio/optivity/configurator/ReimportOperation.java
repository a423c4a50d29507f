package com.ixrolio.optivity.configurator;

import com.ixrolio.optivity.configurator.common.ReimportCommand;
import com.ixrolio.optivity.configurator.common.ReimportEntry;
import com.ixrolio.optivity.ncs.io.DriverIOException;
import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.jalrilor.configurator.server.CConfigurable;
import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.ServerOperation;

import java.util.Vector;

/**
 * Reimports devices that are already in the tree (ReimportCommand), started by
 * ConfiguratorDriverContext.doCommand. For REQUEST it names the selected entries and sends the
 * command back. For IMPORT and SCHEDULED_IMPORT the entries are reimported on a
 * NetworkReimportThread or TftpReimportThread (by the command's source), which the operation waits
 * for; the first failure ends the operation.
 */
public class ReimportOperation extends ServerOperation
{
	private ReimportCommand _command;
	private Exception _failure;
	private ConfiguratorDriverContext _driverContext;

	public ReimportOperation(NsConfigurationUserContext userContext, ReimportCommand command,
		ConfiguratorDriverContext driverContext)
	{
		this.userContext = userContext;
		_command = command;
		_driverContext = driverContext;
	}

	protected void execute() throws Exception
	{
		if (_command._operation == ReimportCommand.REQUEST)
		{
			_command._entries = namedEntries(_command._entries, lowLevelServices, userContext);
			send(_command);
			return;
		}

		Runnable reimport = new Runnable()
		{
			public void run()
			{
				try
				{
					for (int i = 0; i < _command._entries.size(); i++)
						reimport((ReimportEntry) _command._entries.elementAt(i));
				}
				catch (Exception e)
				{
					_failure = e;
				}
			}
		};
		Thread thread = (_command._source == ReimportCommand.TFTP)
			? new TftpReimportThread(reimport)
			: new NetworkReimportThread(reimport);
		thread.start();
		thread.join();
		if (_failure != null)
			throw _failure;
	}

	/**
	 * Reads one device again, into its entry, through the importer that imported it.
	 */
	private void reimport(ReimportEntry entry) throws DriverIOException
	{
		DirectoryEntry device = DirectoryEntryImpl.getDirectoryEntry(userContext, lowLevelServices, entry.getKey());
		if (device == null)
			throw new DriverIOException(entry.getName() + " no longer exists");
		ImportOperation.importerOf(_driverContext, device).importDevice(device, new LogProgress());
	}

	/**
	 * The entries that still stand in the tree, each with its device's name, as a REQUEST of a
	 * reimport or a compare answers them.
	 */
	static Vector namedEntries(Vector entries, LowLevelServices lowLevelServices,
		NsConfigurationUserContext userContext) throws Exception
	{
		Vector named = new Vector();
		for (int i = 0; i < entries.size(); i++)
		{
			ReimportEntry entry = (ReimportEntry) entries.elementAt(i);
			CConfigurable device = CConfigurable.loadConfigurable(entry.getKey(), lowLevelServices, userContext);
			if (device != null)
				named.addElement(new ReimportEntry(entry.getKey(), device.name(), entry.getIcon(),
					entry.getImportPropertySet()));
		}
		return named;
	}
}
