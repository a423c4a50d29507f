package com.ixrolio.optivity.configurator;

import com.ixrolio.optivity.configurator.common.ImportCommand;
import com.ixrolio.optivity.configurator.common.IpAddressImportCommand;
import com.ixrolio.optivity.configurator.common.NetworkImportCommand;
import com.ixrolio.optivity.configurator.common.SerialPortImportCommand;
import com.ixrolio.optivity.configurator.common.TFTPImportCommand;
import com.ixrolio.optivity.ncs.NCS;
import com.ixrolio.optivity.ncs.io.DriverIOException;
import com.ixrolio.optivity.ncs.io.Importer;
import com.ixrolio.optivity.ncs.io.NetworkImporter;
import com.ixrolio.optivity.ncs.net.NetworkServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.ServerContext;
import com.jalrilor.configurator.server.ServerOperation;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * The server's side of the device import dialogs (IpAddressImportCommand, NetworkImportCommand,
 * SerialPortImportCommand, TFTPImportCommand), started by ConfiguratorDriverContext.doCommand.
 * The client asks first for the importers it may choose from (and, for a TFTP import, the files
 * in the server's TFTP directory; for a serial import, the server's serial ports): the operation
 * fills them in and sends the command back. Network imports offer the drivers' NetworkImporters,
 * the other sources every importer. The import itself is the chosen importer's work.
 */
public class ImportOperation extends ServerOperation
{
	private ImportCommand _command;
	private ConfiguratorDriverContext _driverContext;

	public ImportOperation(NsConfigurationUserContext userContext, ImportCommand command,
		ConfiguratorDriverContext driverContext)
	{
		this.userContext = userContext;
		_command = command;
		_driverContext = driverContext;
	}

	protected void execute() throws Exception
	{
		if (_command instanceof TFTPImportCommand)
		{
			TFTPImportCommand command = (TFTPImportCommand) _command;
			if (command._operation == TFTPImportCommand.REQUEST_TFTP_IMPORT)
			{
				command._tftpDir = ServerContext.getTFTPLocation();
				command._files.removeAllElements();
				String[] files = new File(command._tftpDir).list();
				for (int i = 0; files != null && i < files.length; i++)
				{
					if (new File(command._tftpDir, files[i]).isFile())
						command._files.addElement(files[i]);
				}
				listImporters(command._importNames, command._importClassNames, false);
				send(command);
				return;
			}
		}
		else if (_command instanceof NetworkImportCommand)
		{
			// NetworkImportCommand has its own _operation, with its own codes
			NetworkImportCommand command = (NetworkImportCommand) _command;
			if (command._operation == NetworkImportCommand.REQUEST_DEVICE_TYPES)
			{
				listImporters(command._importNames, new Vector(), true);
				send(command);
				return;
			}
		}
		else if (_command instanceof IpAddressImportCommand)
		{
			IpAddressImportCommand command = (IpAddressImportCommand) _command;
			if (command._operation == IpAddressImportCommand.REQUEST_DEVICE_TYPES)
			{
				listImporters(command._importNames, command._importClasses, true);
				send(command);
				return;
			}
		}
		else if (_command instanceof SerialPortImportCommand)
		{
			SerialPortImportCommand command = (SerialPortImportCommand) _command;
			if (command._operation == SerialPortImportCommand.REQUEST_DEVICE_TYPES)
			{
				listImporters(command._importNames, command._importClasses, false);
				command._serialportlist.removeAllElements();
				NetworkServices networkServices = NCS.getNetworkServices();
				if (networkServices != null && networkServices.getSerialConsoleFactory() != null)
				{
					List ports = networkServices.getSerialConsoleFactory().getPortList();
					for (int i = 0; ports != null && i < ports.size(); i++)
						command._serialportlist.addElement(String.valueOf(ports.get(i)));
				}
				send(command);
				return;
			}
		}
		importDevices();
	}

	/**
	 * Replaces names and classNames by the names (their drivers' names) and class names of the
	 * installed importers: only the NetworkImporters when network is set.
	 */
	void listImporters(Vector names, Vector classNames, boolean network)
	{
		names.removeAllElements();
		classNames.removeAllElements();
		Vector importers = _driverContext.getImporters();
		for (int i = 0; i < importers.size(); i++)
		{
			Importer importer = (Importer) importers.elementAt(i);
			if (network && !(importer instanceof NetworkImporter))
				continue;
			String className = importer.getClass().getName();
			names.addElement(_driverContext.lookupDriverName(className));
			classNames.addElement(className);
		}
	}

	/**
	 * The import step (IMPORT, SCHEDULED_IMPORT, ...): reading the device is the importer's job,
	 * and the SDK's Importer does not yet declare how it is asked to do it.
	 */
	private void importDevices() throws DriverIOException
	{
		throw new DriverIOException("Importing devices is not available: "
			+ Importer.class.getName() + " declares no import method");
	}
}
