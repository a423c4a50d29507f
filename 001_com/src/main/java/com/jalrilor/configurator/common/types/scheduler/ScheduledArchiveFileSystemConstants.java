package com.jalrilor.configurator.common.types.scheduler;

import com.ixrolio.optivity.ncs.ListAttributeID;
import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * The object model to support ScheduledArchiveFileSystem list objects. A
 * ScheduledArchiveFileSystem object is used to tell Configurator to
 * archive a particular file system.
 */
public interface ScheduledArchiveFileSystemConstants extends ScheduledOperationConstants {
  /**
   * These two names, joined by a dot, form the key ScheduledArchiveFileSystem registers, so
   * renaming either one means changing that key too.
   */
  public static final ListAttributeID SOURCE__SOURCE = new ListAttributeID("SOURCE","SOURCE");
  public static final ListAttributeID OPERATION__OPERATION = new ListAttributeID("OPERATION","OPERATION");
  public static final TextAttributeID LABEL__LABEL = new TextAttributeID("LABEL","LABEL");
  public static final TextAttributeID COMMENT__Comment = new TextAttributeID("COMMENT","Comment");
}
