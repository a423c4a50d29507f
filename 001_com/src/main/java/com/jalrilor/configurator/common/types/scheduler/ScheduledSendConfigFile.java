/*
 * Model for a scheduled config-file send that registers two attributes, a DESTINATION list and a
 * LABEL text, each under its dotted key. The static type names the class by its full name, and
 * Constants exposes the constants to subclasses.
 */
package com.jalrilor.configurator.common.types.scheduler;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class ScheduledSendConfigFile extends Model implements ScheduledSendConfigFileConstants
{
    public static final DirectoryEntryClass type =
                                new DirectoryEntryClassImpl("com.jalrilor.configurator.common.types.scheduler.ScheduledSendConfigFile");

    public ScheduledSendConfigFile() {

        // Each key repeats the group and field names given to its ID, for example "LABEL.LABEL".
        addAttributeID("DESTINATION.DESTINATION", ScheduledSendConfigFileConstants.DESTINATION__DESTINATION);

        addAttributeID("LABEL.LABEL", ScheduledSendConfigFileConstants.LABEL__LABEL);

    }

    /**
    * To get to the statics from a subclass of this class.
    */

    public static interface Constants extends ScheduledSendConfigFileConstants {}

}
