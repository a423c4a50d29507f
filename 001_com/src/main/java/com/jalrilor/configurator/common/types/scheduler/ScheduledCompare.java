package com.jalrilor.configurator.common.types.scheduler;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

/**
 *  The object model to support ScheduledCompare objects.
 *  <p>
 *  This object model instantiates all attribute ID's defined in <code>ScheduledCompareConstants</code>
 *  and constains references to the attributes contained as static constants.
 *  <p>
 *  The attributes themselves cannot be accessed directly. Instead, use the interface
 *  method <code>getAttributeValue()</code> to access the stored values.
 *  <p>
 *
 *@see     com.jalrilor.configurator.common.types.scheduler.ScheduledCompareConstants
 */
public class ScheduledCompare extends Model implements ScheduledCompareConstants {

  /**
   * Holds this class's fully qualified name as a plain string, so moving or renaming the class
   * does not update it.
   */
  static public final DirectoryEntryClass type =
    new DirectoryEntryClassImpl("com.jalrilor.configurator.common.types.scheduler.ScheduledCompare");
  /**
   *  Constructor.
   */
  public ScheduledCompare() {
    // Only SOURCE is registered, keyed as its two names joined by a dot.
    addAttributeID("SOURCE.SOURCE",SOURCE__SOURCE);
  }

  /** Define an interface to provide shorter alias for the attributes to
   *  be used when accessing the static constants. */
  public interface Constants extends ScheduledCompareConstants {

  }
}
