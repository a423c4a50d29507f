package com.jalrilor.configurator.server;

import com.ixrolio.optivity.configurator.ConfiguratorDriverContext;
import com.ixrolio.optivity.configurator.DeviceDriverProxy;
import com.jalrilor.configurator.common.FileListRequest;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.RequestServer;
import com.jalrilor.gui.TreeNode;
import com.jalrilor.net.ResourceAddress;
import com.jalrilor.net.tftp.TFTPProtocol;
import com.jalrilor.util.NsLog;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Properties;
import java.util.Vector;

/**
 * The RequestServer of one client: the object a Request from that client is executed against
 * (NsConfigurationServer keeps one per user context and RequestExecutorOperation passes it to
 * Request.execute). It answers from the server's services, one request of the client at a time.
 */
public class SynchronousRequestServer implements RequestServer
{
	private NsConfigurationUserContext userContext;

	public SynchronousRequestServer(NsConfigurationUserContext userContext)
	{
		this.userContext = userContext;
	}

	/**
	 * @return the tree of the types the palette of the object with this key lets the client add
	 */
	public synchronized TreeNode getPalette(NsKey serverKey)
	{
		return PaletteService.getCurrent().getPaletteTree(serverKey);
	}

	/**
	 * The server hands out no resource addresses, so every resource is reported as not found
	 * (ResourceRequest then answers "null").
	 */
	public synchronized ResourceAddress getResource(String resourceName)
	{
		return null;
	}

	public synchronized DeviceDriverProxy[] getDriverImporters()
	{
		return ConfiguratorDriverContext.getCurrent().getDriverImporters();
	}

	public synchronized DeviceDriverProxy[] getDriverExporters(NsKey[] keys)
	{
		return ConfiguratorDriverContext.getCurrent().getDriverExporters(keys, userContext);
	}

	/**
	 * Lists the files of a directory of the server that the filter accepts.
	 * FileListRequest.TFTP_DIR stands for the directory of the server's TFTP service.
	 *
	 * @return the files, or null when serverFile is not a directory
	 */
	public synchronized File[] getFiles(File serverFile, FilenameFilter filter)
	{
		File directory = serverFile;
		if (FileListRequest.TFTP_DIR.equals(serverFile))
			directory = new File(TFTPProtocol.getLocation());
		return directory.listFiles(filter);
	}

	/**
	 * The popup help of the fields of a type, in the given language, as propertyId.fieldId=text
	 * entries; fields without help are left out. An unknown type gives no entries.
	 *
	 * @param schemaName the type's class name
	 * @param form the language
	 */
	public synchronized Properties getPopupHelp(String schemaName, int form)
	{
		Properties help = new Properties();
		NsConfigurableObject object;
		try
		{
			object = NsConfigurableObject.newInstance(schemaName);
		}
		catch (ClassNotFoundException e)
		{
			NsLog.trace("No popup help for unknown type " + schemaName);
			return help;
		}
		PropertySet properties = object.getDefaultPropertyVector();
		for (int i = 0; i < properties.size(); i++)
		{
			NsProperty property = (NsProperty)properties.elementAt(i);
			Vector fields;
			if (property instanceof NsSingleProperty)
				fields = ((NsSingleProperty)property).getFieldVector();
			else
				fields = ((NsMultipleProperty)property).getReferencePropertyFieldVector();
			for (int j = 0; j < fields.size(); j++)
			{
				String id = property.getId() + "." + ((NsPropertyField)fields.elementAt(j)).getId();
				String text = object.getPopupHelp(form, id);
				if (text != null && text.trim().length() > 0)
					help.put(id, text);
			}
		}
		return help;
	}

	/**
	 * No request asks the server for a wizard; there is none to give.
	 */
	public synchronized Object getWizard(Object key)
	{
		return null;
	}
}
