/*
 * Holds five attribute IDs for a configuration file, each under its own table string rather than
 * as columns of one table.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the ConfigFile model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface ConfigFileConstants {
    /**
     * Only Name lives in the CONFIG_FILE table; Size, Label, CreateTime and Notes each get a
     * one-column table named after them.
     */
    public static final TextAttributeID CONFIG_FILE__Name = new TextAttributeID("CONFIG_FILE","Name");
    public static final TextAttributeID CONFIG_FILE_SIZE__Size = new TextAttributeID("CONFIG_FILE_SIZE","Size");
    public static final TextAttributeID CONFIG_FILE_LABEL__Label = new TextAttributeID("CONFIG_FILE_LABEL","Label");
    public static final TextAttributeID CONFIG_FILE_TIME_STAMP__CreateTime = new TextAttributeID("CONFIG_FILE_TIME_STAMP","CreateTime");
    public static final TextAttributeID CONFIG_FILE_NOTES__Notes = new TextAttributeID("CONFIG_FILE_NOTES","Notes");
}
