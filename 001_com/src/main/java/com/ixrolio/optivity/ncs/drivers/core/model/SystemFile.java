/*
 * Declares five attributes with distinct group prefixes: three archive level IDs, a file-name ID
 * and a file version, each passed with its SystemFileConstants constant to the inherited
 * addAttributeID of Model.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class SystemFile extends Model implements SystemFileConstants {

	public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.SystemFile");

	public static interface Constants extends SystemFileConstants {}

	public SystemFile() {
		// Levels are numbered 1 to 3 in both the group and the field part, as in
		// FILE_ARCHIVE_ID2.FileArchiveLevel2ID.
		addAttributeID("FILE_ARCHIVE_ID1.FileArchiveLevel1ID", FILE_ARCHIVE_ID1__FileArchiveLevel1ID);
		addAttributeID("FILE_ARCHIVE_ID2.FileArchiveLevel2ID", FILE_ARCHIVE_ID2__FileArchiveLevel2ID);
		addAttributeID("FILE_ARCHIVE_ID3.FileArchiveLevel3ID", FILE_ARCHIVE_ID3__FileArchiveLevel3ID);
		addAttributeID("FILE_ARCHIVE_ID_FILENAME.FileArchiveFileNameID", FILE_ARCHIVE_ID_FILENAME__FileArchiveFileNameID);
		addAttributeID("FILE_ARCHIVE_FILE_VERSION.FileArchiveFileVersion", FILE_ARCHIVE_FILE_VERSION__FileArchiveFileVersion);
	}
}
