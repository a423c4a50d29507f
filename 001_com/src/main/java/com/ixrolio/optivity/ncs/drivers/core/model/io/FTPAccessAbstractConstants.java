/*
 * Holds six attribute IDs, each in its own FTP_ACCESS_ table. File, server, user name and password
 * are as in FTPAccessConstants, plus DRIVER and ARCHIVE KEY.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the FTPAccessAbstract model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface FTPAccessAbstractConstants {
    public static final TextAttributeID FTP_ACCESS_FILE__FILE_NAME = new TextAttributeID("FTP_ACCESS_FILE","FILE_NAME");
    public static final TextAttributeID FTP_ACCESS_SERVER__SERVER_NAME = new TextAttributeID("FTP_ACCESS_SERVER","SERVER_NAME");
    public static final TextAttributeID FTP_ACCESS_USER_NAME__USER_NAME = new TextAttributeID("FTP_ACCESS_USER_NAME","USER_NAME");
    public static final TextAttributeID FTP_ACCESS_PASSWORD__PASSWORD = new TextAttributeID("FTP_ACCESS_PASSWORD","PASSWORD");
    /**
     * The DRIVER and archive KEY pair mirrors the one in TFTPAccessAbstractConstants and
     * AccessDriverConstants, each with the table prefix of its own access kind.
     */
    public static final TextAttributeID FTP_ACCESS_DRIVER__DRIVER = new TextAttributeID("FTP_ACCESS_DRIVER","DRIVER");
    public static final TextAttributeID FTP_ACCESS_ARCHIVE__KEY = new TextAttributeID("FTP_ACCESS_ARCHIVE","KEY");
}
