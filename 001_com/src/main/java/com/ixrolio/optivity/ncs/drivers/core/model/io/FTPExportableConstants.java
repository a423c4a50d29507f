package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the FTPExportable model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface FTPExportableConstants {
    public static final TextAttributeID EXPORT_FTP_SERVER__EXPORT_FTP_SERVER = new TextAttributeID("EXPORT_FTP_SERVER","EXPORT_FTP_SERVER");
    public static final TextAttributeID EXPORT_FTP_FILE_NAME__EXPORT_FTP_FILE_NAME = new TextAttributeID("EXPORT_FTP_FILE_NAME","EXPORT_FTP_FILE_NAME");
}
