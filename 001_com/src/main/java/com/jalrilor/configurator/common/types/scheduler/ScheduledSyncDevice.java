package com.jalrilor.configurator.common.types.scheduler;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.AccessControl;
import com.jalrilor.util.UserID;

import java.util.Vector;

/**
 * Concrete scheduled job that adds a SOURCE choice on an "Import" tab to the fields inherited from
 * ScheduledOperation.
 */
public final class ScheduledSyncDevice extends NsConfigurableObject implements ScheduledSyncDeviceConstants
{

    /**
     * This field should return what will be used as the default text associated
     * with this object.  An example could be "System", "Device", etc., and
     * the default text would be shown as the name when the object is first
     * created.
     *
     * @return A String that will be used as the default text for this object.
     */
    public String getDefaultText()               { return "Re-Import Device" ; }

    /**
     * This field specifies a default icon to be used for this class.  The format
     * for the icon is identical to the parameter given to the the icon method.
     *
     * @return A name of a file that will represent instances of this class.
     */
    public String getDefaultIcon()               { return "icons/scheduled_import.gif" ; }

    /**
     * Returns the help text shown for the given property, or null if there is none.
     */
    public String getHelpText(int index, String propertyName)
    {
        // Only SOURCE.SOURCE is answered here; any other key returns null. propertyName must not
        // be null.
        if      (propertyName.equals(ScheduledSyncDeviceConstants.SOURCE__SOURCE)) return
        		"The place where to get the configuration.";
        return null;
    }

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
     * This method populates a Vector of AcceptsObjects.
     * These are the objects that are accepted by this object.
     */
    public void populateAcceptsVector(Vector accepts)
    { accepts.addElement(new AcceptsObject("com.jalrilor.configurator.common.types.Device",
                                           -1,
                                           0,
                                           32L));

      // Device and Folder are both accepted with 32L. Unlike ScheduledPasswordUpdate, no Entity is
      // accepted.
      accepts.addElement(new AcceptsObject("com.ixrolio.optivity.ncs.drivers.core.model.Folder",
                                           -1,
                                           0,
                                           32L));

    }

    /**
     * This method populates a PropertySet.
     * This PropertySet will be layed out as tabs in the configuration window.
     */
    public void populatePropertySet(PropertySet properties)
     {
        // "Import" names the tab, and "Source" serves as both the field label and the property
        // label.
        final String importProperty = "Import" ;
        String choice = "Source";
        Vector pfv = new Vector() ;
        Vector theValues = new Vector();
        theValues.addElement("Tftp");
        theValues.addElement("Device");

        // The default "Device" must match one of the two values listed above.
        pfv.addElement(new NsChoicePropertyField("SOURCE", choice, theValues, "Device", (long)0));
        properties.addElement(new NsSingleProperty("SOURCE", choice, pfv,importProperty));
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
