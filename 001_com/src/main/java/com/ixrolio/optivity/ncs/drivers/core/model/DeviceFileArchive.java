/*
 * Declares eight config.* attributes of a Model subclass, pairing each name with its
 * DeviceFileArchiveConstants constant through the inherited addAttributeID; the list matches
 * DeviceFileSystemArchive exactly.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

/**
 * Model of fields used in the file archive of the device
 */
public class DeviceFileArchive extends Model implements DeviceFileArchiveConstants {

	/**
	 * Only this class-name string sets it apart from the other config.* models, since its
	 * attribute names overlap with theirs.
	 */
	public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.DeviceFileArchive");

	public static interface Constants extends DeviceFileArchiveConstants {}

	public DeviceFileArchive() {
		addAttributeID("config.label", config__label);
		addAttributeID("config.timestamp", config__timestamp);
		addAttributeID("config.filesize", config__filesize);
		// There is no config.components here, unlike ConfigFileArchive.
		addAttributeID("config.comment", config__comment);
		addAttributeID("config.timeOrder", config__timeOrder);
		addAttributeID("config.key", config__key);
		addAttributeID("config.filename", config__filename);
		addAttributeID("config.checksum", config__checksum);
	}
}
