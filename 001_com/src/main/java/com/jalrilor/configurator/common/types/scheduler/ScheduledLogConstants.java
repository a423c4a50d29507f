/*
 * Names the LOGROTATOR property and its five fields that ScheduledLog builds. The dotted constants
 * join property and field as "LOGROTATOR.FIELD", the path form that PropertySet.getField takes.
 * FILENAME_TO_SCHEDULE maps to the field id "FILENAME", not to its own name.
 */
package com.jalrilor.configurator.common.types.scheduler;

public interface ScheduledLogConstants
        extends ScheduledOperationConstants {
    public static final String LOGROTATOR = "LOGROTATOR";
    public static final String FILENAME_TO_SCHEDULE = "FILENAME";
    public static final String SRVLOG_FILESNB = "SRVLOG_FILESNB";
    public static final String SYSLOG_FILESNB = "SYSLOG_FILESNB";
    public static final String EVENTLOG_FILESNB = "EVENTLOG_FILESNB";
    public static final String ERRLOG_FILESNB = "ERRLOG_FILESNB";
    public static final String LOGROTATOR__FILENAME_TO_SCHEDULE = "LOGROTATOR.FILENAME";
    public static final String LOGROTATOR__SRVLOG_FILESNB = "LOGROTATOR.SRVLOG_FILESNB";
    public static final String LOGROTATOR__SYSLOG_FILESNB = "LOGROTATOR.SYSLOG_FILESNB";
    public static final String LOGROTATOR__EVENTLOG_FILESNB = "LOGROTATOR.EVENTLOG_FILESNB";
    public static final String LOGROTATOR__ERRLOG_FILESNB = "LOGROTATOR.ERRLOG_FILESNB";
}
