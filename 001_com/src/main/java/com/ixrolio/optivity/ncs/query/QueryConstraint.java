package com.ixrolio.optivity.ncs.query;

/**
 * A condition for DirectoryEntry.find. The server's com.jalrilor.configurator.common.QueryConstraint
 * implements it and carries the matching.
 */
public interface QueryConstraint {
}
