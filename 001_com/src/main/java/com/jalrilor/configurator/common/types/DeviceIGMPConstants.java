/*
 * Three IGMP property names, each with a dotted key that repeats the name as its field, plus the
 * management protocol keys inherited from the parent interface.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceIGMPConstants extends ManagementProtocolConstants {
    String ESTIMATED_GROUPS               = "ESTIMATED_GROUPS";
    String ESTIMATED_GROUPS__ESTIMATED_GROUPS = "ESTIMATED_GROUPS.ESTIMATED_GROUPS";
    String VERSION_THRESHOLD              = "VERSION_THRESHOLD";
    String VERSION_THRESHOLD__VERSION_THRESHOLD = "VERSION_THRESHOLD.VERSION_THRESHOLD";
    String DEBUG_LOG_FLAG                 = "DEBUG_LOG_FLAG";
    String DEBUG_LOG_FLAG__DEBUG_LOG_FLAG = "DEBUG_LOG_FLAG.DEBUG_LOG_FLAG";
}
