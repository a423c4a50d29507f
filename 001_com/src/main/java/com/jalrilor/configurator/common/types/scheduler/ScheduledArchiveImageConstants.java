package com.jalrilor.configurator.common.types.scheduler;

import com.ixrolio.optivity.ncs.ListAttributeID;
import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * The object model to support ScheduledArchiveImage list objects. A
 * ScheduledArchiveImage object is used to tell Configurator to
 * archive a particular Image.
 */
public interface ScheduledArchiveImageConstants extends ScheduledOperationConstants {
  /**
   * ScheduledArchiveImage registers these two attributes under their names joined by a dot.
   */
  public static final ListAttributeID SOURCE__SOURCE = new ListAttributeID("SOURCE","SOURCE");
  public static final TextAttributeID COMMENT__Comment = new TextAttributeID("COMMENT","Comment");
}
