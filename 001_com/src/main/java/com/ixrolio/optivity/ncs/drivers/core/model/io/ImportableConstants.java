package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the Importable model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface ImportableConstants {
    public static final TextAttributeID IMPORTER__IMPORTER = new TextAttributeID("IMPORTER","IMPORTER");
}
