/*
 * Holds eleven attribute IDs on the "image" table whose columns match CommonFileConstants one for
 * one, from name to checksum in the same order. Because the table string differs, an image ID and
 * the matching file ID name different tables.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the ImageFile model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface ImageFileConstants {
    public static final TextAttributeID image__name = new TextAttributeID("image","name");
    public static final TextAttributeID image__timestamp = new TextAttributeID("image","timestamp");
    public static final TextAttributeID image__filesize = new TextAttributeID("image","filesize");
    public static final TextAttributeID image__comment = new TextAttributeID("image","comment");
    public static final TextAttributeID image__driver = new TextAttributeID("image","driver");
    public static final TextAttributeID image__tftp_server = new TextAttributeID("image","tftp_server");
    public static final TextAttributeID image__ftp_server = new TextAttributeID("image","ftp_server");
    public static final TextAttributeID image__ftp_user = new TextAttributeID("image","ftp_user");
    public static final TextAttributeID image__ftp_password = new TextAttributeID("image","ftp_password");
    /**
     * filename is a column apart from name, as in CommonFileConstants, so code reading a file name
     * must pick one of the two.
     */
    public static final TextAttributeID image__filename = new TextAttributeID("image","filename");
    public static final TextAttributeID image__checksum = new TextAttributeID("image","checksum");
}
