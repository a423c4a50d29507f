package com.jalrilor.configurator.server;

import com.ixrolio.optivity.configurator.ConfiguratorDriverContext;
import com.ixrolio.optivity.configurator.DirectoryEntryImpl;
import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.migration.DataMigrationException;
import com.ixrolio.optivity.ncs.migration.DataMigrator;
import com.jalrilor.configurator.common.NsConfigurableObjectAbstract;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.NsLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Joins the drivers' data migrators (ConfiguratorDriverContext.getDataMigrators) to the XML dump
 * of CConfigurable. dumpXML writes into an object's node the text that the first migrator taking
 * the object exports; loadXML, once the drivers are loaded, hands that text to the same migrator's
 * importConfig under the object's parent. The entry that the migrator creates gives its values to
 * the object, which is stored as dumped otherwise (key, name, access, children); that entry itself
 * is deleted again. When that migrator is not installed, or imports nothing, the object is stored
 * as dumped.
 */
class MigratedEntry
{
	static final String ELEMENT = "migrated";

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

	/** The element of the node that holds a migrator's text, or null. */
	private static Element element(Node node)
	{
		NodeList parts = node.getChildNodes();
		for (int i = 0; i < parts.getLength(); i++)
			if (parts.item(i).getNodeName().equals(ELEMENT))
				return (Element)parts.item(i);
		return null;
	}

	/** The installed migrator that wrote the element, or null. */
	private static DataMigrator migrator(Element migrated)
	{
		ConfiguratorDriverContext drivers = ConfiguratorDriverContext.getCurrent();
		Vector migrators = (drivers == null) ? new Vector() : drivers.getDataMigrators();
		for (int i = 0; i < migrators.size(); i++)
			if (migrators.elementAt(i).getClass().getName().equals(migrated.getAttribute("migrator")))
				return (DataMigrator)migrators.elementAt(i);
		return null;
	}

	/**
	 * @param defer true while the drivers may not be loaded yet
	 * @return whether the node holds the text of a migrator that is not loaded yet, and waits
	 */
	static boolean waits(Node node, boolean defer)
	{
		Element migrated = element(node);
		return defer && migrated != null && migrator(migrated) == null;
	}

	/**
	 * Imports a node that holds a migrator's text through that migrator, in the transaction t, and
	 * deletes the entry that the migrator created.
	 *
	 * @return the property set of that entry, or null when the node holds no migrator's text, or
	 * its migrator is not installed or imports nothing
	 */
	static PropertySet load(LowLevelServices lls, Node node, int t)
	{
		Element migrated = element(node);
		DataMigrator migrator = (migrated == null) ? null : migrator(migrated);
		if (migrator == null)
			return null;
		NsConfigurationUserContext kernel = NsConfigurationUserContext.getKernelUserContext();
		DirectoryEntry parent = DirectoryEntryImpl.getDirectoryEntry(kernel, lls, new NsKey(migrated.getAttribute("parent")));
		try {
			DirectoryEntry entry = (parent == null) ? null : migrator.importConfig(parent,
					new ByteArrayInputStream(migrated.getTextContent().getBytes("UTF-8")), null);
			if (entry == null)
				return null;
			CConfigurable created = CConfigurable.loadConfigurable((NsKey)entry.getDirectoryEntryKey(), lls, kernel, t);
			PropertySet values = created.getPropertySet(t);
			created.delete(null, true, t);
			return values;
		} catch (Exception e) {
			NsLog.error("Could not import through " + migrator.getClass().getName() + ": " + e);
		}
		return null;
	}

	/**
	 * Gives the single properties' fields of the dumped set the values that the migrator's entry
	 * has where those are not the fields' defaults.
	 */
	static PropertySet values(PropertySet dumped, PropertySet migrated)
	{
		for (int i = 0; migrated != null && i < migrated.size(); i++) {
			if (!(migrated.elementAt(i) instanceof NsSingleProperty))
				continue;
			NsSingleProperty p = (NsSingleProperty)migrated.elementAt(i);
			for (Enumeration fields = p.getFields(); fields.hasMoreElements();) {
				NsPropertyField f = (NsPropertyField)fields.nextElement();
				NsPropertyField to = dumped.getField(p.getId() + "." + f.getId());
				String value = f.getFieldValue();
				if (to != null && value != null && !value.equals(f.getDefaultFieldValue()))
					to.setFieldValue(value);
			}
		}
		return dumped;
	}
}
