/*
 * Gives ScheduledSyncDevice its key "SOURCE.SOURCE", which getHelpText matches.
 */
package com.jalrilor.configurator.common.types.scheduler;

public interface ScheduledSyncDeviceConstants extends ScheduledOperationConstants
{
  String SOURCE = "SOURCE" ;
  String SOURCE__SOURCE=SOURCE+".SOURCE" ;
}
