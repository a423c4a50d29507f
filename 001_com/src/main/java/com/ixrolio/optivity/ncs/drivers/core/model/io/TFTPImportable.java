/*
 * Import-side counterpart of TFTPExportable that registers IMPORT_TFTP_SERVER and
 * IMPORT_TFTP_FILE_NAME as doubled dotted names with IDs from TFTPImportableConstants.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class TFTPImportable extends Model implements TFTPImportableConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.TFTPImportable");
    public interface Constants extends TFTPImportableConstants {}
    /**
     * Both attributes are in place as soon as construction finishes.
     */
    public TFTPImportable() {
	addAttributeID("IMPORT_TFTP_SERVER.IMPORT_TFTP_SERVER", IMPORT_TFTP_SERVER__IMPORT_TFTP_SERVER);
	addAttributeID("IMPORT_TFTP_FILE_NAME.IMPORT_TFTP_FILE_NAME", IMPORT_TFTP_FILE_NAME__IMPORT_TFTP_FILE_NAME);
    }
}
