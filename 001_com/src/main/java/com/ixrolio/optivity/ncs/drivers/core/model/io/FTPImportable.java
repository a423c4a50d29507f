/*
 * Import-side counterpart of FTPExportable: its constructor registers IMPORT_FTP_SERVER and
 * IMPORT_FTP_FILE_NAME, each as a dotted name with both halves equal, against IDs from
 * FTPImportableConstants.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class FTPImportable extends Model implements FTPImportableConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.FTPImportable");
    /**
     * Lets callers reach the constants as FTPImportable.Constants.
     */
    public interface Constants extends FTPImportableConstants {}
    public FTPImportable() {
	addAttributeID("IMPORT_FTP_SERVER.IMPORT_FTP_SERVER", IMPORT_FTP_SERVER__IMPORT_FTP_SERVER);
	addAttributeID("IMPORT_FTP_FILE_NAME.IMPORT_FTP_FILE_NAME", IMPORT_FTP_FILE_NAME__IMPORT_FTP_FILE_NAME);
    }
}
