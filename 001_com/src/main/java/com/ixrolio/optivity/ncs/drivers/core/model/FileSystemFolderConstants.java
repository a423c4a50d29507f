package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the FileSystemFolder model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface FileSystemFolderConstants {
    public static final TextAttributeID LAST_READ_TIME__LAST_READ_TIME = new TextAttributeID("LAST_READ_TIME","LAST_READ_TIME");
}
