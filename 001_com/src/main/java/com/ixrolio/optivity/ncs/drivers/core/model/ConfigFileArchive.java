/*
 * Declares the nine config.* attributes of a Model subclass by pairing each name with its
 * ConfigFileArchiveConstants constant in the constructor, through the inherited addAttributeID.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class ConfigFileArchive extends Model implements ConfigFileArchiveConstants {

	public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.ConfigFileArchive");

	public static interface Constants extends ConfigFileArchiveConstants {}

	public ConfigFileArchive() {
		addAttributeID("config.label", config__label);
		addAttributeID("config.timestamp", config__timestamp);
		addAttributeID("config.filesize", config__filesize);
		// config.components appears only here; DeviceFileArchive and DeviceFileSystemArchive
		// declare the same config.* names without it, in the same order.
		addAttributeID("config.components", config__components);
		addAttributeID("config.comment", config__comment);
		addAttributeID("config.timeOrder", config__timeOrder);
		addAttributeID("config.key", config__key);
		addAttributeID("config.filename", config__filename);
		addAttributeID("config.checksum", config__checksum);
	}
}
