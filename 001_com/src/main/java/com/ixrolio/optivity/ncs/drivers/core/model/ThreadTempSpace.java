/*
 * Declares one attribute, THREAD_ID.THREAD_ID, passed with its ThreadTempSpaceConstants constant
 * to the inherited addAttributeID of Model.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class ThreadTempSpace extends Model implements ThreadTempSpaceConstants {

	public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.ThreadTempSpace");

	/**
	 * Empty; ThreadTempSpace.Constants carries the same constants as the class.
	 */
	public static interface Constants extends ThreadTempSpaceConstants {}

	public ThreadTempSpace() {
		addAttributeID("THREAD_ID.THREAD_ID", THREAD_ID__THREAD_ID);
	}
}
