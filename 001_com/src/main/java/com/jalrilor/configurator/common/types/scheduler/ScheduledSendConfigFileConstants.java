/*
 * Adds a DESTINATION list ID and a LABEL text ID to the ScheduledOperation names that this
 * interface inherits.
 */
package com.jalrilor.configurator.common.types.scheduler;

import com.ixrolio.optivity.ncs.ListAttributeID;
import com.ixrolio.optivity.ncs.TextAttributeID;

public interface ScheduledSendConfigFileConstants extends ScheduledOperationConstants {

    public static final ListAttributeID DESTINATION__DESTINATION = new ListAttributeID("DESTINATION", "DESTINATION");

    public static final TextAttributeID LABEL__LABEL = new TextAttributeID("LABEL", "LABEL");

}
