/*
 * Adds SOURCE as a text attribute ID, unlike the list ID in ScheduledReimportConstants.
 */
package com.jalrilor.configurator.common.types.scheduler;

import com.ixrolio.optivity.ncs.TextAttributeID;

public interface ScheduledWizardConstants extends ScheduledOperationConstants {

    public static final TextAttributeID SOURCE__SOURCE = new TextAttributeID("SOURCE", "SOURCE");

}
