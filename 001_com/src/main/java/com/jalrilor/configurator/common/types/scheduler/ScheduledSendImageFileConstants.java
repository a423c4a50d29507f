/*
 * Adds a DESTINATION list ID to the inherited ScheduledOperation names.
 */
package com.jalrilor.configurator.common.types.scheduler;

import com.ixrolio.optivity.ncs.ListAttributeID;

public interface ScheduledSendImageFileConstants extends ScheduledOperationConstants {

    public static final ListAttributeID DESTINATION__DESTINATION = new ListAttributeID("DESTINATION", "DESTINATION");

}
