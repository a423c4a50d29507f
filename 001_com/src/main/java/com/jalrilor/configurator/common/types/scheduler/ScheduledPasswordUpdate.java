package com.jalrilor.configurator.common.types.scheduler;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.util.AccessControl;
import com.jalrilor.util.UserID;

import java.util.Vector;

/**
 * Concrete scheduled job whose fields all come from ScheduledOperation through inheritsFrom.
 */
public final class ScheduledPasswordUpdate extends NsConfigurableObject implements ScheduledPasswordUpdateConstants
{

    /**
     * This method is used to designate an object this object inherits from.
     *
     * @return A Class that this object will inherit its PropertySets from,
     *         or null if it does not inherit from another class.
     */
    public Class [] inheritsFrom()
    { return baseClasses ;
    }

    /**
     * This field should return what will be used as the default text associated
     * with this object.  An example could be "System", "Device", etc., and
     * the default text would be shown as the name when the object is first
     * created.
     *
     * @return A String that will be used as the default text for this object.
     */
    public String getDefaultText()               { return "Password Update" ; }

    /**
     * This field specifies a default icon to be used for this class.  The format
     * for the icon is identical to the parameter given to the the icon method.
     *
     * @return A name of a file that will represent instances of this class.
     */
    public String getDefaultIcon()               { return "icons/scheduled_password.gif" ; }


    /**
     * This method populates a Vector of AcceptsObjects.
     * These are the objects that are accepted by this object.
     */
    public void populateAcceptsVector(Vector accepts)
    { accepts.addElement(new AcceptsObject("com.ixrolio.optivity.ncs.drivers.core.model.Entity",
                                           -1,
                                           0,
                                           32L));
      // All three accepted types use 32L, unlike the 31L that ScheduledOperation and Scheduler
      // pass for ScheduledOperation children.
      accepts.addElement(new AcceptsObject("com.jalrilor.configurator.common.types.Device",
                                           -1,
                                           0,
                                           32L));
      accepts.addElement(new AcceptsObject("com.ixrolio.optivity.ncs.drivers.core.model.Folder",
                                           -1,
                                           0,
                                           32L));
    }

    /**
     * This method returns a default AccessControl for this NsConfigurableObject,
     * which disallows changing the owner.
     */
     public AccessControl getDefaultAccessControl(UserID userID)
     {
       AccessControl acl = new AccessControl(userID);
       acl.disallowSetOwner();
       return acl;
     }



    /**
     * @return whether this class is abstract.
     */
    public boolean isAbstract()
    { return false ;
    }


    static
    { baseClasses = new Class[] { ScheduledOperation.class }  ;
    }
    /**
     * This blank final is assigned in the static block above, which the language allows even
     * though that block comes first in the text.
     */
    private static final Class [] baseClasses ;
}
