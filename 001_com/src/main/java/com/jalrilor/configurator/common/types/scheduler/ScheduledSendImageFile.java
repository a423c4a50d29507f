/*
 * Model for a scheduled image-file send that registers one DESTINATION list attribute under the
 * key "DESTINATION.DESTINATION". The static type names the class by its full name, and Constants
 * passes the constants to subclasses.
 */
package com.jalrilor.configurator.common.types.scheduler;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class ScheduledSendImageFile extends Model implements ScheduledSendImageFileConstants
{
    public static final DirectoryEntryClass type =
                                new DirectoryEntryClassImpl("com.jalrilor.configurator.common.types.scheduler.ScheduledSendImageFile");

    public ScheduledSendImageFile() {

        addAttributeID("DESTINATION.DESTINATION", ScheduledSendImageFileConstants.DESTINATION__DESTINATION);

    }

    /**
    * To get to the statics from a subclass of this class.
    */

    public static interface Constants extends ScheduledSendImageFileConstants {}

}
