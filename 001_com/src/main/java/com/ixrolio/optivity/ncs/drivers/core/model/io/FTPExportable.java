/*
 * Defines a Model subtype that registers an export server and an export file name with IDs from
 * FTPExportableConstants, each under a dotted name whose two halves repeat the same word.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class FTPExportable extends Model implements FTPExportableConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.FTPExportable");
    public interface Constants extends FTPExportableConstants {}
    public FTPExportable() {
	addAttributeID("EXPORT_FTP_SERVER.EXPORT_FTP_SERVER", EXPORT_FTP_SERVER__EXPORT_FTP_SERVER);
	addAttributeID("EXPORT_FTP_FILE_NAME.EXPORT_FTP_FILE_NAME", EXPORT_FTP_FILE_NAME__EXPORT_FTP_FILE_NAME);
    }
}
