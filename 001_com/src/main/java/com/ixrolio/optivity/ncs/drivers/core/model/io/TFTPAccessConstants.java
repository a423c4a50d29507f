package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the TFTPAccess model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface TFTPAccessConstants {
    public static final TextAttributeID TFTP_ACCESS_SERVER__SERVER_NAME = new TextAttributeID("TFTP_ACCESS_SERVER","SERVER_NAME");
    public static final TextAttributeID TFTP_ACCESS_FILE__FILE_NAME = new TextAttributeID("TFTP_ACCESS_FILE","FILE_NAME");
}
