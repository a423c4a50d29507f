package com.ixrolio.optivity.configurator;

import com.ixrolio.optivity.configurator.common.CompareCommand;
import com.ixrolio.optivity.configurator.common.ReimportEntry;
import com.ixrolio.optivity.ncs.io.DriverIOException;
import com.ixrolio.optivity.ncs.io.Importer;
import com.jalrilor.configurator.server.CConfigurable;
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

	public CompareOperation(NsConfigurationUserContext userContext, CompareCommand command,
		ConfiguratorDriverContext driverContext)
	{
		this.userContext = userContext;
		_command = command;
	}

	protected void execute() throws Exception
	{
		if (_command._operation == CompareCommand.REQUEST)
		{
			Vector named = new Vector();
			for (int i = 0; i < _command._entries.size(); i++)
			{
				ReimportEntry entry = (ReimportEntry) _command._entries.elementAt(i);
				CConfigurable device = CConfigurable.loadConfigurable(entry.getKey(), lowLevelServices, userContext);
				if (device != null)
					named.addElement(new ReimportEntry(entry.getKey(), device.name(), entry.getIcon(),
						entry.getImportPropertySet()));
			}
			_command._entries = named;
			send(_command);
			return;
		}
		for (int i = 0; i < _command._entries.size(); i++)
			compare((ReimportEntry) _command._entries.elementAt(i));
	}

	/**
	 * Reads the device through its importer; the SDK's Importer does not yet declare how it is
	 * asked to do so.
	 */
	private void compare(ReimportEntry entry) throws DriverIOException
	{
		throw new DriverIOException("Comparing " + entry.getName() + " is not available: "
			+ Importer.class.getName() + " declares no import method");
	}
}
