/*
 * Adds the SOURCE list attribute ID on top of the inherited ScheduledOperation names.
 */
package com.jalrilor.configurator.common.types.scheduler;

import com.ixrolio.optivity.ncs.ListAttributeID;

public interface ScheduledReimportConstants extends ScheduledOperationConstants {

    public static final ListAttributeID SOURCE__SOURCE = new ListAttributeID("SOURCE", "SOURCE");

}
