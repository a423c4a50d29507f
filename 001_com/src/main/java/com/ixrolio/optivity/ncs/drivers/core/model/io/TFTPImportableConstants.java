package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the TFTPImportable model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface TFTPImportableConstants {
    public static final TextAttributeID IMPORT_TFTP_SERVER__IMPORT_TFTP_SERVER = new TextAttributeID("IMPORT_TFTP_SERVER","IMPORT_TFTP_SERVER");
    public static final TextAttributeID IMPORT_TFTP_FILE_NAME__IMPORT_TFTP_FILE_NAME = new TextAttributeID("IMPORT_TFTP_FILE_NAME","IMPORT_TFTP_FILE_NAME");
}
