package com.jalrilor.configurator.common.types.scheduler;

import com.ixrolio.optivity.ncs.ListAttributeID;

/**
 * The object model to support ScheduledExport list objects. A ScheduledExport
 * object is used to tell Configurator to export a particular Model.
 */
public interface ScheduledExportConstants extends ScheduledOperationConstants {
  /**
   * The key "DESTINATION.DESTINATION" in ScheduledExport is built from these two names.
   */
  public static final ListAttributeID DESTINATION__DESTINATION = new ListAttributeID("DESTINATION","DESTINATION");
}
