package com.jalrilor.configurator.server;

import com.ixrolio.optivity.configurator.ConfiguratorDriverContext;
import com.ixrolio.optivity.configurator.DirectoryEntryImpl;
import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.migration.DataMigrationException;
import com.ixrolio.optivity.ncs.migration.DataMigrator;
import com.jalrilor.configurator.common.NsConfigurableObjectAbstract;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.util.NsLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Joins the drivers' data migrators (ConfiguratorDriverContext.getDataMigrators) to the XML dump
 * of CConfigurable. dumpXML writes into an object's node the text that the first migrator taking
 * the object exports; loadXML, once the drivers are loaded, hands that text to the same migrator's
 * importConfig under the object's parent, in place of the object as dumped. When that migrator
 * is not installed, or imports nothing, the object is stored as dumped.
 */
class MigratedEntry
{
	static final String ELEMENT = "migrated";

	/** What load did with a node. */
	static final int NONE = 0, LATER = 1, IMPORTED = 2;

	/**
	 * @return the element holding what the first migrator taking the object exports, or "" when
	 * none takes it
	 */
	static String dump(NsConfigurationUserContext user, LowLevelServices lls, NsConfigurableObjectAbstract o,
			String indent) throws IOException
	{
		ConfiguratorDriverContext drivers = ConfiguratorDriverContext.getCurrent();
		DirectoryEntry entry = (drivers == null) ? null : DirectoryEntryImpl.getDirectoryEntry(user, lls, o.getKey());
		Vector migrators = (entry == null) ? new Vector() : drivers.getDataMigrators();
		for (int i = 0; i < migrators.size(); i++) {
			DataMigrator migrator = (DataMigrator)migrators.elementAt(i);
			if (!migrator.canMigrate(entry))
				continue;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				migrator.exportConfig(entry, out, null);
			} catch (DataMigrationException e) {
				NsLog.error("Could not export " + o.getKey() + " through " + migrator.getClass().getName() + ": " + e);
				return "";
			}
			String text = out.toString("UTF-8").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			return indent + "<" + ELEMENT + " migrator=\"" + migrator.getClass().getName() + "\" parent=\""
					+ o.getParent() + "\">" + text + "</" + ELEMENT + ">\n";
		}
		return "";
	}

	/**
	 * Imports a node that holds a migrator's text through that migrator.
	 *
	 * @param defer true while the drivers may not be loaded yet
	 * @return IMPORTED when the migrator created the entry; LATER when the migrator is not loaded
	 * and defer is true; otherwise NONE, and the node is to be stored as dumped
	 */
	static int load(Node node, boolean defer)
	{
		NodeList parts = node.getChildNodes();
		Element migrated = null;
		for (int i = 0; migrated == null && i < parts.getLength(); i++)
			if (parts.item(i).getNodeName().equals(ELEMENT))
				migrated = (Element)parts.item(i);
		if (migrated == null)
			return NONE;
		ConfiguratorDriverContext drivers = ConfiguratorDriverContext.getCurrent();
		Vector migrators = (drivers == null) ? new Vector() : drivers.getDataMigrators();
		DataMigrator migrator = null;
		for (int i = 0; migrator == null && i < migrators.size(); i++)
			if (migrators.elementAt(i).getClass().getName().equals(migrated.getAttribute("migrator")))
				migrator = (DataMigrator)migrators.elementAt(i);
		if (migrator == null)
			return defer ? LATER : NONE;
		DirectoryEntry parent = DirectoryEntryImpl.getDirectoryEntry(NsConfigurationUserContext.getKernelUserContext(),
				LowLevelServices.getCurrent(), new NsKey(migrated.getAttribute("parent")));
		try {
			if (parent != null && migrator.importConfig(parent,
					new ByteArrayInputStream(migrated.getTextContent().getBytes("UTF-8")), null) != null)
				return IMPORTED;
		} catch (Exception e) {
			NsLog.error("Could not import through " + migrator.getClass().getName() + ": " + e);
		}
		return NONE;
	}
}
