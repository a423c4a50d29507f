/*
 * Defines a Model subtype whose constructor registers an export TFTP server and an export file
 * name with IDs from TFTPExportableConstants, each dotted name repeating one word on both sides.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class TFTPExportable extends Model implements TFTPExportableConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.TFTPExportable");
    public interface Constants extends TFTPExportableConstants {}
    public TFTPExportable() {
	addAttributeID("EXPORT_TFTP_SERVER.EXPORT_TFTP_SERVER", EXPORT_TFTP_SERVER__EXPORT_TFTP_SERVER);
	addAttributeID("EXPORT_TFTP_FILE_NAME.EXPORT_TFTP_FILE_NAME", EXPORT_TFTP_FILE_NAME__EXPORT_TFTP_FILE_NAME);
    }
}
