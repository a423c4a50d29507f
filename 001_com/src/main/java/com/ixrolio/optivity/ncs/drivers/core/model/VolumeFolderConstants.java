package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the VolumeFolder model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface VolumeFolderConstants {
    public static final TextAttributeID VOLUME_SIZE__VOLUME_SIZE = new TextAttributeID("VOLUME_SIZE","VOLUME_SIZE");
    public static final TextAttributeID FREE_SIZE__FREE_SIZE = new TextAttributeID("FREE_SIZE","FREE_SIZE");
    public static final TextAttributeID CONTIG_FREE_SPACE__CONTIG_FREE_SPACE = new TextAttributeID("CONTIG_FREE_SPACE","CONTIG_FREE_SPACE");
    public static final TextAttributeID NUMBER_OF_FILES__NUMBER_OF_FILES = new TextAttributeID("NUMBER_OF_FILES","NUMBER_OF_FILES");
}
