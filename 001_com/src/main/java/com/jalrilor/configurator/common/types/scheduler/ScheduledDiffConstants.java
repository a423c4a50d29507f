/*
 * Holds the DESCRIPTION key that ScheduledDiff uses as both its property and its field name.
 */
package com.jalrilor.configurator.common.types.scheduler;

public interface ScheduledDiffConstants
        extends ScheduledOperationConstants {
    public static final String DESCRIPTION = "DESCRIPTION";
}
