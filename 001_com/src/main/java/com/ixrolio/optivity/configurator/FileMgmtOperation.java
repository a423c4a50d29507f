package com.ixrolio.optivity.configurator;

import com.ixrolio.optivity.configurator.common.CommandEntry;
import com.ixrolio.optivity.configurator.common.FileMgmtCommand;
import com.ixrolio.optivity.configurator.common.GetFileCommand;
import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.io.DriverIOException;
import com.ixrolio.optivity.ncs.io.filemgmt.FileManager;
import com.ixrolio.optivity.ncs.io.filemgmt.NetworkFileExporter;
import com.ixrolio.optivity.ncs.io.filemgmt.NetworkFileImporter;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.ServerContext;
import com.jalrilor.configurator.server.ServerOperation;
import com.jalrilor.util.GenericCommand;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * The server's side of the file management dialogs (FileMgmtCommand) and of GetFileCommand,
 * started by ConfiguratorDriverContext.doCommand. DRIVER_REQUEST answers the names of the
 * installed file importers (function GET) or file exporters (PUT), TFTP_FILE_LIST_REQUEST the
 * files of the server's TFTP folder. PERFORM_OPERATION (and GetFileCommand) gets each selected
 * device's configuration or image file through the drivers' NetworkFileImporter into the TFTP
 * folder, or sends it the entry's selected file of that folder through a NetworkFileExporter;
 * the command goes back with the files in its list.
 */
public class FileMgmtOperation extends ServerOperation
{
	private GenericCommand _command;
	private ConfiguratorDriverContext _driverContext;

	public FileMgmtOperation(NsConfigurationUserContext userContext, GenericCommand command,
		ConfiguratorDriverContext driverContext)
	{
		this.userContext = userContext;
		_command = command;
		_driverContext = driverContext;
	}

	protected void execute() throws Exception
	{
		if (_command instanceof GetFileCommand)
		{
			GetFileCommand command = (GetFileCommand) _command;
			int type = (command.getOperation() == GetFileCommand.REQUEST_IMAGE) ? FileMgmtCommand.IMAGE : FileMgmtCommand.CONFIG;
			Vector files = new Vector();
			Vector selection = (command.getSelection() == null) ? new Vector() : command.getSelection();
			for (int i = 0; i < selection.size(); i++)
				files.addElement(getFile(key(selection.elementAt(i)), type, null));
			command.set("list", files);
			send(command);
			return;
		}
		FileMgmtCommand command = (FileMgmtCommand) _command;
		Vector list = new Vector();
		if (command.getOperation() == FileMgmtCommand.DRIVER_REQUEST)
		{
			Vector managers = (command.getFunction() == FileMgmtCommand.PUT)
				? _driverContext.getFileExporters() : _driverContext.getFileImporters();
			for (int i = 0; i < managers.size(); i++)
				list.addElement(((FileManager) managers.elementAt(i)).getName());
			command.setDrivers(list);
		}
		else if (command.getOperation() == FileMgmtCommand.TFTP_FILE_LIST_REQUEST)
		{
			String[] names = new File(ServerContext.getTFTPLocation()).list();
			for (int i = 0; names != null && i < names.length; i++)
				if (new File(ServerContext.getTFTPLocation(), names[i]).isFile())
					list.addElement(names[i]);
			command.setList(list);
		}
		else if (command.getOperation() == FileMgmtCommand.PERFORM_OPERATION)
		{
			Vector selection = (command.getSelection() == null) ? new Vector() : command.getSelection();
			for (int i = 0; i < selection.size(); i++)
			{
				Object entry = selection.elementAt(i);
				String driver = (entry instanceof CommandEntry) ? ((CommandEntry) entry).getDriver() : null;
				if (command.getFunction() == FileMgmtCommand.PUT)
					list.addElement(putFile(key(entry), command.getFileType(), ((CommandEntry) entry).getSelectedFile(), driver));
				else
					list.addElement(getFile(key(entry), command.getFileType(), driver));
			}
			command.setList(list);
		}
		send(command);
	}

	private static NsKey key(Object selected)
	{
		return (selected instanceof CommandEntry) ? ((CommandEntry) selected).getKey() : (NsKey) selected;
	}

	private DirectoryEntry device(NsKey key) throws DriverIOException
	{
		DirectoryEntry device = DirectoryEntryImpl.getDirectoryEntry(userContext, lowLevelServices, key);
		if (device == null)
			throw new DriverIOException("The device " + key + " no longer exists");
		return device;
	}

	/**
	 * The first installed file manager of that kind (and of that name, when given) that supports
	 * the device.
	 */
	private FileManager manager(Vector managers, Class kind, String name, DirectoryEntry device) throws DriverIOException
	{
		for (int i = 0; i < managers.size(); i++)
		{
			FileManager manager = (FileManager) managers.elementAt(i);
			if (!kind.isInstance(manager) || (name != null && name.length() > 0 && !name.equals(manager.getName())))
				continue;
			if ((manager instanceof NetworkFileImporter) ? ((NetworkFileImporter) manager).supportsDeviceType(device)
				: ((NetworkFileExporter) manager).supportsDeviceType(device))
				return manager;
		}
		throw new DriverIOException("No installed driver transfers the files of " + device.getName());
	}

	/**
	 * Gets the device's configuration (or image) file into the TFTP folder; the file's name.
	 */
	private String getFile(NsKey key, int type, String driver) throws Exception
	{
		DirectoryEntry device = device(key);
		NetworkFileImporter importer = (NetworkFileImporter) manager(_driverContext.getFileImporters(),
			NetworkFileImporter.class, driver, device);
		String name = (type == FileMgmtCommand.IMAGE) ? importer.getImageFileName(device) : importer.getConfigFileName(device);
		if (name == null)
			name = device.getName() + ((type == FileMgmtCommand.IMAGE) ? ".img" : ".cfg");
		OutputStream out = new FileOutputStream(new File(ServerContext.getTFTPLocation(), new File(name).getName()));
		try
		{
			if (type == FileMgmtCommand.IMAGE)
				importer.getImageFile(device, out, new LogProgress());
			else
				importer.getConfigFile(device, out, new LogProgress());
		}
		finally
		{
			out.close();
		}
		return new File(name).getName();
	}

	/**
	 * Sends the device the file of the TFTP folder as its configuration (or image); the file's name.
	 */
	private String putFile(NsKey key, int type, String file, String driver) throws Exception
	{
		DirectoryEntry device = device(key);
		NetworkFileExporter exporter = (NetworkFileExporter) manager(_driverContext.getFileExporters(),
			NetworkFileExporter.class, driver, device);
		InputStream in = new FileInputStream(new File(ServerContext.getTFTPLocation(), new File(file).getName()));
		try
		{
			if (type == FileMgmtCommand.IMAGE)
				exporter.sendImageFile(device, null, in, new LogProgress());
			else
				exporter.sendConfigFile(device, in, new LogProgress());
		}
		finally
		{
			in.close();
		}
		return file;
	}
}
