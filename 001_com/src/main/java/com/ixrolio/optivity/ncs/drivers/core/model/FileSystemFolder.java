/*
 * Declares one attribute, LAST_READ_TIME.LAST_READ_TIME, passing it with its
 * FileSystemFolderConstants constant to the inherited addAttributeID.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class FileSystemFolder extends Model implements FileSystemFolderConstants {

	/**
	 * Descriptor built from a literal full class name that a rename does not update.
	 */
	public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.FileSystemFolder");

	public static interface Constants extends FileSystemFolderConstants {}

	public FileSystemFolder() {
		addAttributeID("LAST_READ_TIME.LAST_READ_TIME", LAST_READ_TIME__LAST_READ_TIME);
	}
}
