/*
 * Names the property and field that ScheduledDriverOperation builds.
 */
package com.jalrilor.configurator.common.types.scheduler;

public interface ScheduledDriverOperationConstants
        extends ScheduledOperationConstants {
    public static final String SERIALIZED_OPERATION = "SERIALIZED_OPERATION";
    public static final String DATA = "DATA";

    /**
     * Joins the property and field names as "PROPERTY.FIELD", the path form that
     * PropertySet.getField takes in ScheduledLog.
     */
    public static final String SERIALIZED_OPERATION__DATA = "SERIALIZED_OPERATION.DATA";
}
