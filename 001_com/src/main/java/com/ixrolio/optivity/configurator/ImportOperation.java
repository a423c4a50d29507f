package com.ixrolio.optivity.configurator;

import com.ixrolio.optivity.configurator.common.ImportCommand;
import com.ixrolio.optivity.configurator.common.IpAddressImportCommand;
import com.ixrolio.optivity.configurator.common.NetworkImportCommand;
import com.ixrolio.optivity.configurator.common.SerialPortImportCommand;
import com.ixrolio.optivity.configurator.common.TFTPImportCommand;
import com.ixrolio.optivity.configurator.common.IpAddressImportEntry;
import com.ixrolio.optivity.configurator.common.SerialPortImportEntry;
import com.ixrolio.optivity.configurator.common.TFTPImportEntry;
import com.ixrolio.optivity.ncs.AttributeID;
import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.ListAttributeID;
import com.ixrolio.optivity.ncs.NCS;
import com.ixrolio.optivity.ncs.TextAttributeID;
import com.ixrolio.optivity.ncs.drivers.core.model.io.ImportableConstants;
import com.ixrolio.optivity.ncs.drivers.core.model.io.NetworkImportableConstants;
import com.ixrolio.optivity.ncs.drivers.core.model.io.SNMPNetworkImportableConstants;
import com.ixrolio.optivity.ncs.drivers.core.model.io.SerialPortImportableConstants;
import com.ixrolio.optivity.ncs.drivers.core.model.io.TFTPImportableConstants;
import com.ixrolio.optivity.ncs.io.DriverIOException;
import com.ixrolio.optivity.ncs.io.DriverUnsupportedDeviceException;
import com.ixrolio.optivity.ncs.io.ImportResult;
import com.ixrolio.optivity.ncs.io.Importer;
import com.ixrolio.optivity.ncs.io.NetworkImporter;
import com.ixrolio.optivity.ncs.io.SNMPAutoDetectImporter;
import com.ixrolio.optivity.ncs.net.NetworkServices;
import com.ixrolio.optivity.ncs.net.snmp.SNMPSession;
import com.ixrolio.optivity.ncs.net.snmp.SNMPSessionFactory;
import com.ixrolio.optivity.ncs.net.snmp.SNMPType;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.ServerContext;
import com.jalrilor.configurator.server.ServerOperation;

import java.io.File;
import java.net.InetAddress;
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
				if (IpAddressImportCommand.AUTO_DISCOVERY_TYPE.equals(command._importChoice)
					&& command._ipAddress.length() > 0)
				{
					// the client asks which importer fits the device at the address
					command._importClass = autoDetect(command._ipAddress, command._communityString).getClass().getName();
					command._importChoice = _driverContext.lookupDriverName(command._importClass);
					command._operation = IpAddressImportCommand.AUTO_DETECT_RESULT;
				}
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
	 * The import step (IMPORT, SCHEDULED_IMPORT, IMPORT_DEVICE...): each device gets an entry of
	 * its importer's import model, with the import attributes the client gave, which the importer
	 * fills from the device. The command goes back with the imported devices: for an IP address
	 * import, one IpAddressImportEntry per device in _fieldResults.
	 */
	private void importDevices() throws Exception
	{
		if (_command instanceof IpAddressImportCommand)
		{
			IpAddressImportCommand command = (IpAddressImportCommand) _command;
			Importer importer = findImporter(command._importClass, command._ipAddress, command._communityString);
			DirectoryEntry device = importDevice(importer, command._parentKey, new Object[] {
				NetworkImportableConstants.IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS, command._ipAddress,
				SNMPNetworkImportableConstants.IMPORT_COMMUNITY_STRING__IMPORT_COMMUNITY_STRING, command._communityString});
			command._fieldResults.removeAllElements();
			command._fieldResults.addElement(new IpAddressImportEntry(null, importer.getClass().getName(), device.getName()));
			send(command);
		}
		else if (_command instanceof NetworkImportCommand)
		{
			NetworkImportCommand command = (NetworkImportCommand) _command;
			Importer importer = findImporter(className(command._importChoice), command._ipAddress, command._communityString);
			importDevice(importer, command._parentKey, new Object[] {
				NetworkImportableConstants.IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS, command._ipAddress,
				SNMPNetworkImportableConstants.IMPORT_COMMUNITY_STRING__IMPORT_COMMUNITY_STRING, command._communityString});
			send(command);
		}
		else if (_command instanceof TFTPImportCommand)
		{
			TFTPImportCommand command = (TFTPImportCommand) _command;
			for (int i = 0; i < command._importEntries.size(); i++)
			{
				TFTPImportEntry entry = (TFTPImportEntry) command._importEntries.elementAt(i);
				String server = entry.getServerName();
				if (server == null || server.length() == 0)
					server = command._useExternalServer ? command._tftpServerIP : "127.0.0.1";
				importDevice(findImporter(entry.getClassName(), null, null), command._parentKey, new Object[] {
					TFTPImportableConstants.IMPORT_TFTP_SERVER__IMPORT_TFTP_SERVER, server,
					TFTPImportableConstants.IMPORT_TFTP_FILE_NAME__IMPORT_TFTP_FILE_NAME, entry.getFileName()});
			}
			send(command);
		}
		else if (_command instanceof SerialPortImportCommand)
		{
			SerialPortImportCommand command = (SerialPortImportCommand) _command;
			for (int i = 0; i < command._fieldResults.size(); i++)
			{
				SerialPortImportEntry entry = (SerialPortImportEntry) command._fieldResults.elementAt(i);
				String className = (entry._importerClass != null) ? entry._importerClass : command._importClass;
				importDevice(findImporter(className, null, null), command._parentKey, new Object[] {
					SerialPortImportableConstants.IMPORT_SERIAL_PORT__IMPORT_SERIAL_PORT, entry._host});
			}
			send(command);
		}
	}

	/**
	 * The class name of the importer a client chose by its driver's name (NetworkImportCommand).
	 */
	private String className(String driverName)
	{
		Vector importers = _driverContext.getImporters();
		for (int i = 0; i < importers.size(); i++)
		{
			String className = importers.elementAt(i).getClass().getName();
			if (_driverContext.lookupDriverName(className).equals(driverName))
				return className;
		}
		return null;
	}

	/**
	 * The installed importer of that class; without a class (or with the auto-discovery marker)
	 * the one that the SNMP auto-detection finds for ipAddress.
	 */
	Importer findImporter(String className, String ipAddress, String community) throws Exception
	{
		if (className == null || className.length() == 0
			|| className.equals(IpAddressImportCommand.AUTO_DISCOVERY_TYPE)
			|| className.equals(TFTPImportEntry.IMPORT_AUTO_DISCOVERY))
		{
			if (ipAddress == null || ipAddress.length() == 0)
				throw new DriverIOException("No importer was chosen");
			return autoDetect(ipAddress, community);
		}
		Vector importers = _driverContext.getImporters();
		for (int i = 0; i < importers.size(); i++)
			if (importers.elementAt(i).getClass().getName().equals(className))
				return (Importer) importers.elementAt(i);
		throw new DriverIOException("The importer " + className + " is not installed");
	}

	/**
	 * Reads the device's sysName and sysDescr by SNMP (port: the system property snmp.port,
	 * 161 without it) and asks each SNMPAutoDetectImporter whether it imports the device.
	 */
	SNMPAutoDetectImporter autoDetect(String ipAddress, String community) throws Exception
	{
		InetAddress address = InetAddress.getByName(ipAddress);
		if (community == null || community.length() == 0)
			community = "public";
		SNMPSessionFactory factory = NCS.getNetworkServices().getSNMPSessionFactory();
		SNMPSession session = factory.openSNMPSession(address, Integer.getInteger("snmp.port", 161).intValue(), community);
		String sysDescr, sysName;
		try
		{
			sysDescr = session.get(factory.createObjectIdentifier(SYS_DESCR, SNMPType.DisplayString)).getValue();
			sysName = session.get(factory.createObjectIdentifier(SYS_NAME, SNMPType.DisplayString)).getValue();
		}
		finally
		{
			session.close();
		}
		Vector importers = _driverContext.getImporters();
		for (int i = 0; i < importers.size(); i++)
		{
			if (importers.elementAt(i) instanceof SNMPAutoDetectImporter)
			{
				SNMPAutoDetectImporter importer = (SNMPAutoDetectImporter) importers.elementAt(i);
				if (importer.canImport(address, sysName, sysDescr, community))
					return importer;
			}
		}
		throw new DriverUnsupportedDeviceException("No installed driver imports " + ipAddress + " (" + sysDescr + ")");
	}

	static final String SYS_DESCR = "1.3.6.1.2.1.1.1.0";
	static final String SYS_NAME = "1.3.6.1.2.1.1.5.0";

	/**
	 * Creates an entry of the importer's import model under the parent (the configuration data
	 * folder without one), sets its importer and the given import attributes (id, value pairs;
	 * those the model lacks are left out) and lets the importer read the device into it.
	 */
	DirectoryEntry importDevice(Importer importer, NsKey parentKey, Object[] attributes) throws Exception
	{
		if (importer.getImportModel() == null)
			throw new DriverIOException(importer.getClass().getName() + " has no import model");
		DirectoryEntry parent = entry(parentKey != null ? parentKey : DATA_ROOT);
		if (parent == null)
			throw new DriverIOException("The folder to import into no longer exists");
		DirectoryEntry device = parent.addChild(importer.getImportModel());
		setImportAttribute(device, ImportableConstants.IMPORTER__IMPORTER, importer.getClass().getName());
		for (int i = 0; i < attributes.length; i += 2)
			setImportAttribute(device, (AttributeID) attributes[i], (String) attributes[i + 1]);
		ImportResult result = importer.importDevice(device, new LogProgress());
		return (result != null && result.getImportedEntry() != null) ? result.getImportedEntry() : device;
	}

	static final NsKey DATA_ROOT = new NsKey("*", NsConstants.DATA_DIRECTORY, NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT, 0);

	DirectoryEntry entry(NsKey key)
	{
		return DirectoryEntryImpl.getDirectoryEntry(userContext, lowLevelServices, key);
	}

	/**
	 * Sets a text or list import attribute when the value is given and the entry has it.
	 */
	static void setImportAttribute(DirectoryEntry entry, AttributeID id, String value)
	{
		if (value != null && value.length() > 0)
			setAttribute(entry, id, value);
	}

	/**
	 * Sets a text or list attribute when the entry has it.
	 */
	static void setAttribute(DirectoryEntry entry, AttributeID id, String value)
	{
		try
		{
			if (id instanceof TextAttributeID)
				entry.setAttributeValue((TextAttributeID) id, value);
			else
				entry.setAttributeValue((ListAttributeID) id, value);
		}
		catch (IllegalArgumentException e)
		{
			// not an attribute of this model
		}
	}

	/** the core import attributes, which name the device an entry was imported from */
	static final AttributeID[] IMPORT_ATTRIBUTES = {
		ImportableConstants.IMPORTER__IMPORTER,
		NetworkImportableConstants.IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS,
		SNMPNetworkImportableConstants.IMPORT_COMMUNITY_STRING__IMPORT_COMMUNITY_STRING,
		TFTPImportableConstants.IMPORT_TFTP_SERVER__IMPORT_TFTP_SERVER,
		TFTPImportableConstants.IMPORT_TFTP_FILE_NAME__IMPORT_TFTP_FILE_NAME,
		SerialPortImportableConstants.IMPORT_SERIAL_PORT__IMPORT_SERIAL_PORT};

	/**
	 * The value of a text or list import attribute, null when the entry lacks it.
	 */
	static String getImportAttribute(DirectoryEntry entry, AttributeID id)
	{
		try
		{
			if (id instanceof TextAttributeID)
				return entry.getAttributeValue((TextAttributeID) id);
			return entry.getAttributeValue((ListAttributeID) id);
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	/**
	 * The importer that imported the device: the one its IMPORTER attribute names, else the
	 * first whose import model the device is.
	 */
	static Importer importerOf(ConfiguratorDriverContext driverContext, DirectoryEntry device) throws DriverIOException
	{
		String className = getImportAttribute(device, ImportableConstants.IMPORTER__IMPORTER);
		Vector importers = driverContext.getImporters();
		for (int i = 0; i < importers.size(); i++)
			if (importers.elementAt(i).getClass().getName().equals(className))
				return (Importer) importers.elementAt(i);
		for (int i = 0; i < importers.size(); i++)
		{
			Importer importer = (Importer) importers.elementAt(i);
			if (importer.getImportModel() != null && device.isa(importer.getImportModel()))
				return importer;
		}
		throw new DriverIOException("No installed importer reads " + device.getName());
	}
}
