/*
 * Declares a single attribute, NEXT_CONFIG_FILE_VERSION.NextConfigFileVersion, on a Model subclass
 * through the inherited addAttributeID, paired with its constant from
 * DeviceFileArchiveModelConstants.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

/**
 * Model of fields used in the file archive of the device model
 */
public class DeviceFileArchiveModel extends Model implements DeviceFileArchiveModelConstants {

	public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.DeviceFileArchiveModel");

	/**
	 * This nested interface is empty; DeviceFileArchiveModel.Constants exposes the same constants
	 * that the class itself inherits.
	 */
	public static interface Constants extends DeviceFileArchiveModelConstants {}

	public DeviceFileArchiveModel() {
		addAttributeID("NEXT_CONFIG_FILE_VERSION.NextConfigFileVersion", NEXT_CONFIG_FILE_VERSION__NextConfigFileVersion);
	}
}
