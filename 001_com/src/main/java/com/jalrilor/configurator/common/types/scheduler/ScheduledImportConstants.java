package com.jalrilor.configurator.common.types.scheduler;

import com.ixrolio.optivity.ncs.ListAttributeID;

/**
 * The object model to support ScheduledImport list objects. A ScheduledImport
 * object is used to tell Configurator to import a particular Model.
 */
public interface ScheduledImportConstants extends ScheduledOperationConstants {
  /**
   * The key "SOURCE.SOURCE" in ScheduledImport is built from these two names.
   */
  public static final ListAttributeID SOURCE__SOURCE = new ListAttributeID("SOURCE","SOURCE");
}
