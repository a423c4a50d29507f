package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the ThreadTempSpace model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface ThreadTempSpaceConstants {
    public static final TextAttributeID THREAD_ID__THREAD_ID = new TextAttributeID("THREAD_ID","THREAD_ID");
}
