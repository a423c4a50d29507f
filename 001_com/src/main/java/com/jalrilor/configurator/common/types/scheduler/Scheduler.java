package com.jalrilor.configurator.common.types.scheduler;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsConfigurableObject;

import java.util.Vector;

/**
 * Container for scheduled jobs. It accepts ScheduledOperation objects with 31L, the same value
 * ScheduledOperation passes for its own children.
 */
public final class Scheduler extends NsConfigurableObject implements SchedulerConstants
{

    /**
     * This field should return what will be used as the default text associated
     * with this object.  An example could be "System", "Device", etc., and
     * the default text would be shown as the name when the object is first
     * created.
     *
     * @return A String that will be used as the default text for this object.
     */
    public String getDefaultText()               { return "Scheduler" ; }

    /**
     * This field specifies a default icon to be used for this class.  The format
     * for the icon is identical to the parameter given to the the icon method.
     *
     * @return A name of a file that will represent instances of this class.
     */
    public String getDefaultIcon()               { return "icons/scheduler.gif" ; }

    /**
     * This method populates a Vector of AcceptsObjects.
     * These are the objects that are accepted by this object.
     */
    public void populateAcceptsVector(Vector accepts)
    { accepts.addElement(new AcceptsObject("com.jalrilor.configurator.common.types.scheduler.ScheduledOperation",
                                           -1,
                                           0,
                                           31L));
    }


    /**
     * @return whether this class is abstract.
     */
    public boolean isAbstract()
    { return false ;
    }

}
