package com.jalrilor.configurator.common.types.scheduler;

import com.ixrolio.optivity.ncs.ListAttributeID;

/**
 * The object model to support ScheduledCompare list objects. A
 * ScheduledCompare object is used to calculate differences.
 */
public interface ScheduledCompareConstants extends ScheduledOperationConstants {
  /**
   * The key "SOURCE.SOURCE" in ScheduledCompare is built from these two names.
   */
  public static final ListAttributeID SOURCE__SOURCE = new ListAttributeID("SOURCE","SOURCE");
}
