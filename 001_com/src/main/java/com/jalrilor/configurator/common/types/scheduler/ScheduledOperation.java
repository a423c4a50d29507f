package com.jalrilor.configurator.common.types.scheduler;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.ApplyButtonField;
import com.jalrilor.configurator.common.DateField;
import com.jalrilor.configurator.common.DigitalClockField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultiLineTextPropertyField;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;
import com.jalrilor.util.AccessControl;
import com.jalrilor.util.IsServer;
import com.jalrilor.util.UserID;

import java.util.Vector;

/**
 * Abstract base for scheduled jobs. ScheduledPasswordUpdate, ScheduledScript and
 * ScheduledSyncDevice return this class from inheritsFrom, so every field built in
 * populatePropertySet also appears on those jobs.
 */
public final class ScheduledOperation extends NsConfigurableObject implements ScheduledOperationConstants
{

    /**
     * This method populates a PropertySet.
     * This PropertySet will be layed out as tabs in the configuration window.
     */
    public void populatePropertySet(PropertySet properties)
    {
        // APPLY is added first, ahead of CLOCK, TIME and OPERATION, all on the "Schedule" tab. The
        // command class is named only by a string, so renaming it needs this text changed too.
        ApplyButtonField apply =
             new ApplyButtonField("APPLY",
                                  "Apply Changes",
                                  "com.jalrilor.configurator.common.ScheduleJobCommand",
                                  (long)0);
        Vector pfv = new Vector();
        pfv.addElement(apply);
        properties.addElement(new NsSingleProperty("APPLY", "", pfv,"Schedule" ));

        // This -1 is reused for the three initial values of both CLOCK and TIME, so changing it
        // here changes both fields.
        long defValue = -1L;
        pfv = new Vector();
        DigitalClockField dcf = new DigitalClockField("CLOCK",
                                                      "",
                                                      defValue,defValue,defValue,
                                                      (long)0);
        pfv.addElement(dcf);
        properties.addElement(new NsSingleProperty("CLOCK", "The current time is: ",pfv,"Schedule" ));

        pfv = new Vector();
        DateField timeField = new DateField("TIME",
                                            "Run this job at ",
                                            defValue, defValue,defValue,
                                            (long)0);
        pfv.addElement(timeField);
        // REPEATING, MULTIPLIER and FREQUENCY belong to the TIME property. validate and
        // getHelpText address them as "TIME.REPEATING" and so on, so renaming a field here breaks
        // those string matches.
        pfv.addElement(new NsBooleanPropertyField("REPEATING", " and repeat every ", "false"));
        // The trailing 2L is the same value validate sets and clears on this field when REPEATING
        // changes.
        pfv.addElement(new NumericField("MULTIPLIER", "",10, true, 1L, 1L, 500L, 2L));
        Vector choices = new Vector();
        choices.addElement("minute(s)");
        choices.addElement("hour(s)");
        choices.addElement("day(s)");
        choices.addElement("week(s)");
        // The default "day(s)" must be one of the four choices above. The trailing 2L is toggled
        // by validate together with MULTIPLIER.
        pfv.addElement(new NsChoicePropertyField("FREQUENCY", " ", choices, "day(s)", 2L));
        properties.addElement(new NsMultipleProperty("TIME", "Run Times", pfv, 0,-1, "Schedule"));

        pfv = new Vector();
        // OPERATION groups the log with TYPE, LANGUAGE and CHILD. Flag 8 is cleared on those three
        // fields but never on LOG.
        pfv.addElement(new NsMultiLineTextPropertyField("LOG","Log","",(long)0));
        NsPropertyField npf = new NsTextPropertyField("TYPE", "", "", (long)0);
        npf.unsetFlag(8L);
        pfv.addElement(npf);
        npf = new NumericField("LANGUAGE", "", 10, false, (long)0, (long)0, Long.MAX_VALUE, 2L);
        npf.unsetFlag(8L);
        pfv.addElement(npf);
        npf = new NsBooleanPropertyField("CHILD", "", "false");
        npf.unsetFlag(8L);
        pfv.addElement(npf);
        properties.addElement(new NsSingleProperty("OPERATION", "", pfv,"Schedule"));

        pfv = new Vector();
        NsPropertyField pf = new NsTextPropertyField("ADDRESS", "Email address to notify of failures ", "",(long) 0);

        pfv.addElement(pf);
        // EMAIL is the only property placed on its own "Email Notification" tab.
        properties.addElement(new NsMultipleProperty("EMAIL","Email Notification",pfv, 0, -1,"Email Notification"));
        // This runs after every property is added, so it acts on the finished set.
        properties.unsetFlag(1L);
    }

    /**
     * This field should return what will be used as the default text associated
     * with this object.  An example could be "System", "Device", etc., and
     * the default text would be shown as the name when the object is first
     * created.
     *
     * @return A String that will be used as the default text for this object.
     */
    public String getDefaultText()               { return "Scheduled Operation" ; }

    /**
     * This field specifies a default icon to be used for this class.  The format
     * for the icon is identical to the parameter given to the the icon method.
     *
     * @return A name of a file that will represent instances of this class.
     */
    public String getDefaultIcon()               { return "icons/scheduler.gif" ; }

    /**
     * Returns the help text shown for the given property.
     *
     * @return A String that will be used as indexed help, or null if no help
     *         is available.
     */
    public String getHelpText(int index, String propertyName)
    {
        // Keys have the form "PROPERTY.FIELD" and match the names built in populatePropertySet.
        // The index is ignored, so every row of TIME or EMAIL gets the same text. OPERATION.CHILD
        // has no entry and returns null. propertyName must not be null.
        if      (propertyName.equals("EMAIL.ADDRESS")) return "Email will be sent to this address when this scheduled operation fails.";
        else if (propertyName.equals("APPLY.APPLY")) return "Apply the changes made to this scheduled job. No changes are saved until they are applied.";
        else if (propertyName.equals("TIME.TIME"))  return "The time at which to run the scheduled job.";
        else if (propertyName.equals("CLOCK.CLOCK"))  return "The current time.";
        else if (propertyName.equals("TIME.REPEATING"))  return "Check this box to make the job execute repeatedly at the specified intervals.";
        else if (propertyName.equals("TIME.MULTIPLIER"))  return "A multiplier of the repeat interval. If the repeat interval selected is hours and the value of this field is 2, the job will run every two hours.";
        else if (propertyName.equals("TIME.FREQUENCY")) return "The frequency with which to run the job. This delay is multiplied by the value of the multiplier.";
        else if (propertyName.equals("OPERATION.LOG"))  return "The log of the operation. Each run of the job writes its output to this log.";
        else if (propertyName.equals("OPERATION.TYPE"))  return "The type of the operation";
        else if (propertyName.equals("OPERATION.LANGUAGE"))  return "The language of the operation";


        return null;
    }

    /**
     * Toggles the repeat fields with the repeating check box, re-enables the
     * apply button and, on the server, stores the property set.
     *
     * @return always true.
     */
    public boolean validate(String propertyName, int updateOp, PropertySet properties, NsKey key)
    { int tmp = 0 ;
      // 2L matches the trailing value MULTIPLIER and FREQUENCY were built with in
      // populatePropertySet.
      long def = 2L ;
      // Only a change to the repeating box toggles the interval fields. Every other update goes
      // straight to the APPLY step.
      if (propertyName.equals("TIME.REPEATING"))
      { String value = properties.getValue("TIME.REPEATING", updateOp) ;
        // The value is compared as the text "true", the same form as the "false" default. Ticked
        // clears flag 2 on both interval fields and unticked sets it. A null value would throw
        // here.
        if (value.equals("true"))
        { properties.unsetFlag("TIME.MULTIPLIER", updateOp, def) ;
          properties.unsetFlag("TIME.FREQUENCY", updateOp, def) ;
        }
        else
        { properties.setFlag("TIME.MULTIPLIER", updateOp, def) ;
          properties.setFlag("TIME.FREQUENCY", updateOp, def) ;
        }
       }

      // This runs on every update, not just REPEATING, and unlike the calls above it takes no
      // updateOp.
      properties.unsetFlag("APPLY.APPLY", 2L);

      boolean ret = true ;

      // Only the server stores the set here. On a client, validate changes flags and stores
      // nothing.
      if(IsServer.getServer()) {
           PropertySetService.getCurrent().setPropertySet(properties,key);
      }
      // validate never rejects an update; the result is always true.
      return ret ;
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
    { return true ;
    }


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

}
