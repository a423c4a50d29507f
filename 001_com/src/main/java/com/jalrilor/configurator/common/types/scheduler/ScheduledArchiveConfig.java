package com.jalrilor.configurator.common.types.scheduler;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

/**
 *  The object model to support ScheduledArchiveConfig objects.
 *  <p>
 *  This object model instantiates all attribute ID's defined in <code>ScheduledArchiveConfigConstants</code>
 *  and constains references to the attributes contained as static constants.
 *  <p>
 *  The attributes themselves cannot be accessed directly. Instead, use the interface
 *  method <code>getAttributeValue()</code> to access the stored values.
 *  <p>
 *
 *@see     com.jalrilor.configurator.common.types.scheduler.ScheduledArchiveConfigConstants
 */
public class ScheduledArchiveConfig extends Model implements ScheduledArchiveConfigConstants {

  /**
   * Holds this class's fully qualified name as a plain string, so moving or renaming the class
   * does not update it.
   */
  static public final DirectoryEntryClass type =
    new DirectoryEntryClassImpl("com.jalrilor.configurator.common.types.scheduler.ScheduledArchiveConfig");
  /**
   *  Constructor.
   */
  public ScheduledArchiveConfig() {
    // Each key is the attribute's two names joined by a dot, with case kept: COMMENT and Comment
    // give "COMMENT.Comment". A key must change whenever its attribute's names change.
    addAttributeID("SOURCE.SOURCE",SOURCE__SOURCE);
    addAttributeID("OPERATION.OPERATION",OPERATION__OPERATION);
    addAttributeID("LABEL.LABEL",LABEL__LABEL);
    addAttributeID("COMMENT.Comment",COMMENT__Comment);
  }

  /** Define an interface to provide shorter alias for the attributes to
   *  be used when accessing the static constants. */
  public interface Constants extends ScheduledArchiveConfigConstants {

  }
}
