package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the Exportable model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface ExportableConstants {
    public static final TextAttributeID EXPORTER__EXPORTER = new TextAttributeID("EXPORTER","EXPORTER");
}
