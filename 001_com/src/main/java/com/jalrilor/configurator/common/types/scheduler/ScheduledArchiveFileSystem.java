package com.jalrilor.configurator.common.types.scheduler;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

/**
 *  The object model to support ScheduledArchiveFileSystem objects.
 *  <p>
 *  This object model instantiates all attribute ID's defined in <code>ScheduledArchiveFileSystemConstants</code>
 *  and constains references to the attributes contained as static constants.
 *  <p>
 *  The attributes themselves cannot be accessed directly. Instead, use the interface
 *  method <code>getAttributeValue()</code> to access the stored values.
 *  <p>
 *
 *@see     com.jalrilor.configurator.common.types.scheduler.ScheduledArchiveFileSystemConstants
 */
public class ScheduledArchiveFileSystem extends Model implements ScheduledArchiveFileSystemConstants {

  /**
   * Holds this class's fully qualified name as a plain string, so moving or renaming the class
   * does not update it.
   */
  static public final DirectoryEntryClass type =
    new DirectoryEntryClassImpl("com.jalrilor.configurator.common.types.scheduler.ScheduledArchiveFileSystem");
  /**
   *  Constructor.
   */
  public ScheduledArchiveFileSystem() {
    // Each key is the attribute's two names joined by a dot, with case kept: OPERATION and
    // OPERATION give "OPERATION.OPERATION". A key must follow any rename of its attribute.
    addAttributeID("SOURCE.SOURCE",SOURCE__SOURCE);
    addAttributeID("OPERATION.OPERATION",OPERATION__OPERATION);
    addAttributeID("LABEL.LABEL",LABEL__LABEL);
    addAttributeID("COMMENT.Comment",COMMENT__Comment);
  }

  /** Define an interface to provide shorter alias for the attributes to
   *  be used when accessing the static constants. */
  public interface Constants extends ScheduledArchiveFileSystemConstants {

  }
}
