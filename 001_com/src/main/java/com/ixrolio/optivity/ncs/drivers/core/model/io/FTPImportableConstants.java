package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the FTPImportable model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface FTPImportableConstants {
    public static final TextAttributeID IMPORT_FTP_SERVER__IMPORT_FTP_SERVER = new TextAttributeID("IMPORT_FTP_SERVER","IMPORT_FTP_SERVER");
    public static final TextAttributeID IMPORT_FTP_FILE_NAME__IMPORT_FTP_FILE_NAME = new TextAttributeID("IMPORT_FTP_FILE_NAME","IMPORT_FTP_FILE_NAME");
}
