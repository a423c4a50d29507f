package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the FSFile model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface FSFileConstants {
    public static final TextAttributeID FILE_SIZE__FILE_SIZE = new TextAttributeID("FILE_SIZE","FILE_SIZE");
    public static final TextAttributeID CREATE_TIME__CREATE_TIME = new TextAttributeID("CREATE_TIME","CREATE_TIME");
    public static final TextAttributeID NOTES__NOTES = new TextAttributeID("NOTES","NOTES");
}
