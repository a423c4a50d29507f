package com.ixrolio.optivity.configurator;

import com.ixrolio.optivity.configurator.common.DeployCommand;
import com.ixrolio.optivity.configurator.common.DeployEntry;
import com.ixrolio.optivity.configurator.common.ExportToTFTPCommand;
import com.ixrolio.optivity.configurator.common.ExportToTFTPEntry;
import com.ixrolio.optivity.ncs.AttributeID;
import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.drivers.core.model.io.NetworkExportableConstants;
import com.ixrolio.optivity.ncs.drivers.core.model.io.SerialPortExportableConstants;
import com.ixrolio.optivity.ncs.drivers.core.model.io.TFTPExportableConstants;
import com.ixrolio.optivity.ncs.io.DriverIOException;
import com.ixrolio.optivity.ncs.io.Exporter;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.CConfigurable;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.ServerOperation;
import com.jalrilor.util.ICommand;

import java.util.Vector;

/**
 * Sends devices' configurations to the devices (DeployCommand), or to a TFTP server
 * (ExportToTFTPCommand, whose values are numbered as DeployCommand's and whose destination is
 * TFTP), started by ConfiguratorDriverContext.doCommand. For REQUEST and PREVIEW it names and
 * types the selected entries and sends the command back; nothing is sent to the devices.
 * DEPLOY and SCHEDULED_DEPLOY go to each device's exporter, which learns the destination (TFTP,
 * network or serial) through the entry's export attributes.
 */
public class ExportOperation extends ServerOperation
{
	/** the core export attributes of each destination, in the order of DeployCommand's TFTP, NETWORK and SERIAL */
	static final AttributeID[][] DESTINATION_ATTRIBUTES = {
		{TFTPExportableConstants.EXPORT_TFTP_SERVER__EXPORT_TFTP_SERVER,
			TFTPExportableConstants.EXPORT_TFTP_FILE_NAME__EXPORT_TFTP_FILE_NAME},
		{NetworkExportableConstants.EXPORT_IP_ADDRESS__EXPORT_IP_ADDRESS},
		{SerialPortExportableConstants.EXPORT_SERIAL_PORT__EXPORT_SERIAL_PORT}};

	private ICommand _command;
	private Vector _entries;
	private int _operation;
	private int _destination;
	private PropertySet _propertySet;
	private ConfiguratorDriverContext _driverContext;

	public ExportOperation(NsConfigurationUserContext userContext, DeployCommand command,
		ConfiguratorDriverContext driverContext)
	{
		this(userContext, command, command._entries, command._operation, command._destination,
			command._propertySet, driverContext);
	}

	public ExportOperation(NsConfigurationUserContext userContext, ExportToTFTPCommand command,
		ConfiguratorDriverContext driverContext)
	{
		this(userContext, command, command._entries, command._operation, DeployCommand.TFTP,
			command._propertySet, driverContext);
	}

	private ExportOperation(NsConfigurationUserContext userContext, ICommand command, Vector entries,
		int operation, int destination, PropertySet propertySet, ConfiguratorDriverContext driverContext)
	{
		this.userContext = userContext;
		_command = command;
		_entries = (entries == null) ? new Vector() : entries;
		_operation = operation;
		_destination = destination;
		_propertySet = propertySet;
		_driverContext = driverContext;
	}

	protected void execute() throws Exception
	{
		if (_operation == DeployCommand.REQUEST || _operation == DeployCommand.PREVIEW)
		{
			Vector named = new Vector();
			for (int i = 0; i < _entries.size(); i++)
			{
				if (_command instanceof ExportToTFTPCommand)
				{
					ExportToTFTPEntry entry = (ExportToTFTPEntry) _entries.elementAt(i);
					CConfigurable device = CConfigurable.loadConfigurable(entry.getKey(), lowLevelServices, userContext);
					if (device != null)
						named.addElement(new ExportToTFTPEntry(entry.getKey(), device.name(), entry.getIcon(),
							entry.supportsPreview()));
					continue;
				}
				DeployEntry entry = (DeployEntry) _entries.elementAt(i);
				CConfigurable device = CConfigurable.loadConfigurable(entry.getKey(), lowLevelServices, userContext);
				if (device != null)
				{
					DeployEntry result = new DeployEntry(entry.getKey(), device.name(), device.type(),
						entry.getIcon(), entry.supportsPreview());
					result.setExportPropertySet(entry.getExportPropertySet());
					named.addElement(result);
				}
			}
			if (_command instanceof ExportToTFTPCommand)
				((ExportToTFTPCommand) _command)._entries = named;
			else
				((DeployCommand) _command)._entries = named;
			send(_command);
			return;
		}
		for (int i = 0; i < _entries.size(); i++)
		{
			if (_command instanceof ExportToTFTPCommand)
				export(((ExportToTFTPEntry) _entries.elementAt(i)).getKey(), _propertySet);
			else
			{
				DeployEntry entry = (DeployEntry) _entries.elementAt(i);
				export(entry.getKey(), (entry.getExportPropertySet() != null) ? entry.getExportPropertySet() : _propertySet);
			}
		}
	}

	/**
	 * Sends one device through the first exporter whose export model it is, after giving the
	 * export attributes of the destination the values of the property set (those it holds) and
	 * clearing those of the other destinations.
	 */
	private void export(NsKey key, PropertySet values) throws DriverIOException
	{
		DirectoryEntry device = DirectoryEntryImpl.getDirectoryEntry(userContext, lowLevelServices, key);
		if (device == null)
			throw new DriverIOException(key + " no longer exists");
		for (int d = 0; d < DESTINATION_ATTRIBUTES.length; d++)
		{
			for (int i = 0; i < DESTINATION_ATTRIBUTES[d].length; i++)
			{
				AttributeID id = DESTINATION_ATTRIBUTES[d][i];
				String value = (values == null) ? null : values.getValue(id.getTable() + "." + id.getColumn());
				if (d + DeployCommand.TFTP != _destination)
					ImportOperation.setAttribute(device, id, "");
				else if (value != null)
					ImportOperation.setAttribute(device, id, value);
			}
		}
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
