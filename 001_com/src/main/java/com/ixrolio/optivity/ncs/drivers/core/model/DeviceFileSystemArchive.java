/*
 * Declares eight config.* attributes of a Model subclass, each paired with its
 * DeviceFileSystemArchiveConstants constant through the inherited addAttributeID.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

/**
 * Model of fields used in the file system archive of the device
 */
public class DeviceFileSystemArchive extends Model implements DeviceFileSystemArchiveConstants {

	/**
	 * The literal repeats this class's package and name, so after a rename it would still name the
	 * old class.
	 */
	public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.DeviceFileSystemArchive");

	public static interface Constants extends DeviceFileSystemArchiveConstants {}

	public DeviceFileSystemArchive() {
		// Same names and order as DeviceFileArchive, but the constants come from
		// DeviceFileSystemArchiveConstants.
		addAttributeID("config.label", config__label);
		addAttributeID("config.timestamp", config__timestamp);
		addAttributeID("config.filesize", config__filesize);
		addAttributeID("config.comment", config__comment);
		addAttributeID("config.timeOrder", config__timeOrder);
		addAttributeID("config.key", config__key);
		addAttributeID("config.filename", config__filename);
		addAttributeID("config.checksum", config__checksum);
	}
}
