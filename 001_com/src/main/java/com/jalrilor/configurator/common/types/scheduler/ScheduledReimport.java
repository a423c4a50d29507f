/*
 * Model for a scheduled reimport that registers its SOURCE list attribute under the key
 * "SOURCE.SOURCE". The static type names this class by its full class name, and the nested
 * Constants interface passes the constants on to subclasses.
 */
package com.jalrilor.configurator.common.types.scheduler;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class ScheduledReimport extends Model implements ScheduledReimportConstants
{
    public static final DirectoryEntryClass type =
                                new DirectoryEntryClassImpl("com.jalrilor.configurator.common.types.scheduler.ScheduledReimport");

    public ScheduledReimport() {

        // The key string pairs with the ID built from "SOURCE" and "SOURCE".
        addAttributeID("SOURCE.SOURCE", ScheduledReimportConstants.SOURCE__SOURCE);

    }

    /**
    * To get to the statics from a subclass of this class.
    */

    public static interface Constants extends ScheduledReimportConstants {}

}
