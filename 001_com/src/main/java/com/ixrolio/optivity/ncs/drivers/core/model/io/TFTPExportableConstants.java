package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the TFTPExportable model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface TFTPExportableConstants {
    public static final TextAttributeID EXPORT_TFTP_SERVER__EXPORT_TFTP_SERVER = new TextAttributeID("EXPORT_TFTP_SERVER","EXPORT_TFTP_SERVER");
    public static final TextAttributeID EXPORT_TFTP_FILE_NAME__EXPORT_TFTP_FILE_NAME = new TextAttributeID("EXPORT_TFTP_FILE_NAME","EXPORT_TFTP_FILE_NAME");
}
