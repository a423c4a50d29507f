package com.jalrilor.configurator.common.types.scheduler;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

/**
 *  The object model to support ScheduledArchiveFile objects.
 *  <p>
 *  This object model instantiates all attribute ID's defined in <code>ScheduledArchiveFileConstants</code>
 *  and constains references to the attributes contained as static constants.
 *  <p>
 *  The attributes themselves cannot be accessed directly. Instead, use the interface
 *  method <code>getAttributeValue()</code> to access the stored values.
 *  <p>
 *
 *@see     com.jalrilor.configurator.common.types.scheduler.ScheduledArchiveFileConstants
 */
public class ScheduledArchiveFile extends Model implements ScheduledArchiveFileConstants {

  /**
   * Holds this class's fully qualified name as a plain string, so moving or renaming the class
   * does not update it.
   */
  static public final DirectoryEntryClass type =
    new DirectoryEntryClassImpl("com.jalrilor.configurator.common.types.scheduler.ScheduledArchiveFile");
  /**
   *  Constructor.
   */
  public ScheduledArchiveFile() {
    // Only SOURCE and COMMENT are registered here, each under its two names joined by a dot, for
    // example "SOURCE.SOURCE".
    addAttributeID("SOURCE.SOURCE",SOURCE__SOURCE);
    addAttributeID("COMMENT.Comment",COMMENT__Comment);
  }

  /** Define an interface to provide shorter alias for the attributes to
   *  be used when accessing the static constants. */
  public interface Constants extends ScheduledArchiveFileConstants {

  }
}
