/*
 * Holds five attribute IDs, each in its own table: three numbered level IDs, a file name ID and a
 * file version.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the SystemFile model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface SystemFileConstants {
    /**
     * The level 1, 2 and 3 fields differ only in the digit in both strings. A further level would
     * follow the same pattern in table and column.
     */
    public static final TextAttributeID FILE_ARCHIVE_ID1__FileArchiveLevel1ID = new TextAttributeID("FILE_ARCHIVE_ID1","FileArchiveLevel1ID");
    public static final TextAttributeID FILE_ARCHIVE_ID2__FileArchiveLevel2ID = new TextAttributeID("FILE_ARCHIVE_ID2","FileArchiveLevel2ID");
    public static final TextAttributeID FILE_ARCHIVE_ID3__FileArchiveLevel3ID = new TextAttributeID("FILE_ARCHIVE_ID3","FileArchiveLevel3ID");
    public static final TextAttributeID FILE_ARCHIVE_ID_FILENAME__FileArchiveFileNameID = new TextAttributeID("FILE_ARCHIVE_ID_FILENAME","FileArchiveFileNameID");
    public static final TextAttributeID FILE_ARCHIVE_FILE_VERSION__FileArchiveFileVersion = new TextAttributeID("FILE_ARCHIVE_FILE_VERSION","FileArchiveFileVersion");
}
