/*
 * Names the single success-notification property: group ENABLE_SUCCESS, field ENABLED, their
 * dotted identifier, and a boolean attribute ID built from the pair.
 */
package com.jalrilor.configurator.common.types.email;

import com.ixrolio.optivity.ncs.BooleanAttributeID;

public interface ScheduledOperationEmailConstants extends EmailNotificationSourceConstants
{
    static final String ENABLE_SUCCESS = "ENABLE_SUCCESS";
    static final String ENABLED = "ENABLED";
    static final String ENABLE_SUCCESS__ENABLED = "ENABLE_SUCCESS.ENABLED";

    static final BooleanAttributeID EnableSuccess__Enabled = new BooleanAttributeID(ENABLE_SUCCESS, ENABLED);
}
