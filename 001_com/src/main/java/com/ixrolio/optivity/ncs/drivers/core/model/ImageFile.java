/*
 * Declares eleven image.* attributes, each passed with its ImageFileConstants constant to the
 * inherited addAttributeID; the field list matches CommonFile's file.* list one for one.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class ImageFile extends Model implements ImageFileConstants {

	/**
	 * Descriptor built from a literal full class name that a rename or package move does not
	 * update.
	 */
	public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.ImageFile");

	public static interface Constants extends ImageFileConstants {}

	public ImageFile() {
		// The dot becomes a double underscore in each constant name.
		addAttributeID("image.name", image__name);
		addAttributeID("image.timestamp", image__timestamp);
		addAttributeID("image.filesize", image__filesize);
		addAttributeID("image.comment", image__comment);
		addAttributeID("image.driver", image__driver);
		addAttributeID("image.tftp_server", image__tftp_server);
		addAttributeID("image.ftp_server", image__ftp_server);
		addAttributeID("image.ftp_user", image__ftp_user);
		addAttributeID("image.ftp_password", image__ftp_password);
		addAttributeID("image.filename", image__filename);
		addAttributeID("image.checksum", image__checksum);
	}
}
