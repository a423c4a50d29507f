/*
 * Holds eleven attribute IDs, all on the "file" table. Each ID is built once, when the interface
 * is first initialized. Every class that implements or names the interface shares that same
 * object. The column string of each ID is the part of the field name after the double underscore.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the CommonFile model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface CommonFileConstants {
    /**
     * ImageFileConstants builds the same eleven columns against the "image" table, so none of
     * these ID objects is shared with that set.
     */
    public static final TextAttributeID file__name = new TextAttributeID("file","name");
    public static final TextAttributeID file__timestamp = new TextAttributeID("file","timestamp");
    public static final TextAttributeID file__filesize = new TextAttributeID("file","filesize");
    public static final TextAttributeID file__comment = new TextAttributeID("file","comment");
    public static final TextAttributeID file__driver = new TextAttributeID("file","driver");
    public static final TextAttributeID file__tftp_server = new TextAttributeID("file","tftp_server");
    public static final TextAttributeID file__ftp_server = new TextAttributeID("file","ftp_server");
    public static final TextAttributeID file__ftp_user = new TextAttributeID("file","ftp_user");
    public static final TextAttributeID file__ftp_password = new TextAttributeID("file","ftp_password");
    public static final TextAttributeID file__filename = new TextAttributeID("file","filename");
    public static final TextAttributeID file__checksum = new TextAttributeID("file","checksum");
}
