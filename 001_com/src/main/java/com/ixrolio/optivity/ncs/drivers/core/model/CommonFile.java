/*
 * Declares the eleven file.* attributes of a Model subclass: the constructor passes each dotted
 * name with its same-named constant from CommonFileConstants to the inherited addAttributeID.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class CommonFile extends Model implements CommonFileConstants {

	/**
	 * Descriptor built from a literal copy of the full class name, so a rename leaves it stale.
	 */
	public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.CommonFile");

	public static interface Constants extends CommonFileConstants {}

	public CommonFile() {
		// file.name pairs with file__name, because the dot becomes a double underscore.
		addAttributeID("file.name", file__name);
		addAttributeID("file.timestamp", file__timestamp);
		addAttributeID("file.filesize", file__filesize);
		addAttributeID("file.comment", file__comment);
		addAttributeID("file.driver", file__driver);
		addAttributeID("file.tftp_server", file__tftp_server);
		addAttributeID("file.ftp_server", file__ftp_server);
		addAttributeID("file.ftp_user", file__ftp_user);
		addAttributeID("file.ftp_password", file__ftp_password);
		addAttributeID("file.filename", file__filename);
		addAttributeID("file.checksum", file__checksum);
	}
}
