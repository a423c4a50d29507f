package com.ixrolio.optivity.configurator;

import com.ixrolio.optivity.configurator.common.DeployCommand;
import com.ixrolio.optivity.configurator.common.DeployEntry;
import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.io.DriverIOException;
import com.ixrolio.optivity.ncs.io.Exporter;
import com.jalrilor.configurator.server.CConfigurable;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.ServerOperation;

import java.util.Vector;

/**
 * Sends devices' configurations to the devices (DeployCommand), started by
 * ConfiguratorDriverContext.doCommand. For REQUEST it names and types the selected entries and
 * sends the command back. PREVIEW, DEPLOY and SCHEDULED_DEPLOY go to each device's exporter, by
 * the command's destination (TFTP, network or serial).
 */
public class ExportOperation extends ServerOperation
{
	private DeployCommand _command;
	private ConfiguratorDriverContext _driverContext;

	public ExportOperation(NsConfigurationUserContext userContext, DeployCommand command,
		ConfiguratorDriverContext driverContext)
	{
		this.userContext = userContext;
		_command = command;
		_driverContext = driverContext;
	}

	protected void execute() throws Exception
	{
		Vector entries = (_command._entries == null) ? new Vector() : _command._entries;
		if (_command._operation == DeployCommand.REQUEST)
		{
			Vector named = new Vector();
			for (int i = 0; i < entries.size(); i++)
			{
				DeployEntry entry = (DeployEntry) entries.elementAt(i);
				CConfigurable device = CConfigurable.loadConfigurable(entry.getKey(), lowLevelServices, userContext);
				if (device != null)
				{
					DeployEntry result = new DeployEntry(entry.getKey(), device.name(), device.type(),
						entry.getIcon(), entry.supportsPreview());
					result.setExportPropertySet(entry.getExportPropertySet());
					named.addElement(result);
				}
			}
			_command._entries = named;
			send(_command);
			return;
		}
		for (int i = 0; i < entries.size(); i++)
			export((DeployEntry) entries.elementAt(i));
	}

	/**
	 * Sends one device through the first exporter whose export model it is.
	 */
	private void export(DeployEntry entry) throws DriverIOException
	{
		DirectoryEntry device = DirectoryEntryImpl.getDirectoryEntry(userContext, lowLevelServices, entry.getKey());
		if (device == null)
			throw new DriverIOException(entry.getName() + " no longer exists");
		Vector exporters = _driverContext.getExporters();
		for (int i = 0; i < exporters.size(); i++)
		{
			Exporter exporter = (Exporter) exporters.elementAt(i);
			if (exporter.getExportModel() != null && device.isa(exporter.getExportModel()))
			{
				exporter.exportDevice(device, new LogProgress());
				return;
			}
		}
		throw new DriverIOException("No installed exporter sends " + device.getName());
	}
}
