package com.jalrilor.configurator.common.types.scheduler;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.AccessControl;
import com.jalrilor.util.UserID;

import java.util.Vector;

/**
 * Concrete scheduled job with no fields of its own. It gets all of ScheduledOperation's property
 * set through inheritsFrom.
 */
public final class ScheduledScript extends NsConfigurableObject implements ScheduledScriptConstants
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
     * Adds no properties of its own.
     */
    public void populatePropertySet(PropertySet properties)
    {
    }


    /**
     * This field should return what will be used as the default text associated
     * with this object.  An example could be "System", "Device", etc., and
     * the default text would be shown as the name when the object is first
     * created.
     *
     * @return A String that will be used as the default text for this object.
     */
    public String getDefaultText()               { return "Scheduled Script" ; }

    /**
     * This field specifies a default icon to be used for this class.  The format
     * for the icon is identical to the parameter given to the the icon method.
     *
     * @return A name of a file that will represent instances of this class.
     */
    public String getDefaultIcon()               { return "icons/gears.gif" ; }

    /**
     * This method populates a Vector of AcceptsObjects.
     * These are the objects that are accepted by this object.
     */
    public void populateAcceptsVector(Vector accepts)
    { accepts.removeAllElements() ;
      // The vector was cleared just above, so ScriptObject ends up the only accepted type even if
      // the caller had added others.
      accepts.addElement(new AcceptsObject("com.jalrilor.configurator.common.types.ScriptObject",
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
    private static final Class [] baseClasses ;
}
