/*
 * Declares three attributes whose group and field names repeat, like FILE_SIZE.FILE_SIZE, passing
 * each with its FSFileConstants constant to the inherited addAttributeID.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class FSFile extends Model implements FSFileConstants {

	/**
	 * Descriptor keyed by a literal copy of the full class name.
	 */
	public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.FSFile");

	public static interface Constants extends FSFileConstants {}

	public FSFile() {
		addAttributeID("FILE_SIZE.FILE_SIZE", FILE_SIZE__FILE_SIZE);
		addAttributeID("CREATE_TIME.CREATE_TIME", CREATE_TIME__CREATE_TIME);
		addAttributeID("NOTES.NOTES", NOTES__NOTES);
	}
}
