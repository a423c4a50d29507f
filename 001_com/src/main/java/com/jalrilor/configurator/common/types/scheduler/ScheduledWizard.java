/*
 * Model for a scheduled wizard that registers its SOURCE attribute under "SOURCE.SOURCE". Here
 * SOURCE is a text ID, not a list. The static type names the class by its full name.
 */
package com.jalrilor.configurator.common.types.scheduler;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class ScheduledWizard extends Model implements ScheduledWizardConstants
{
    public static final DirectoryEntryClass type =
                                new DirectoryEntryClassImpl("com.jalrilor.configurator.common.types.scheduler.ScheduledWizard");

    public ScheduledWizard() {

        addAttributeID("SOURCE.SOURCE", ScheduledWizardConstants.SOURCE__SOURCE);

    }

    /**
    * To get to the statics from a subclass of this class.
    */

    public static interface Constants extends ScheduledWizardConstants {}

}
