package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the TFTPAccessAbstract model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface TFTPAccessAbstractConstants {
    public static final TextAttributeID TFTP_ACCESS_FILE__FILE_NAME = new TextAttributeID("TFTP_ACCESS_FILE","FILE_NAME");
    public static final TextAttributeID TFTP_ACCESS_SERVER__SERVER_NAME = new TextAttributeID("TFTP_ACCESS_SERVER","SERVER_NAME");
    public static final TextAttributeID TFTP_ACCESS_DRIVER__DRIVER = new TextAttributeID("TFTP_ACCESS_DRIVER","DRIVER");
    public static final TextAttributeID TFTP_ACCESS_ARCHIVE__KEY = new TextAttributeID("TFTP_ACCESS_ARCHIVE","KEY");
}
