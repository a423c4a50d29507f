/*
 * Defines the email notification settings: an enabled checkbox, an SMTP host, a port and a default
 * From address. populatePropertySet builds these fields. When the enabled field changes, validate
 * sets or clears flag 2 on the host, From and port fields, then saves the set through the current
 * PropertySetService. getHelpText returns help keyed by the dotted identifiers in
 * EmailNotificationConstants, and populateChildVector adds three email sources as default
 * children.
 */
package com.jalrilor.configurator.common.types.email;

import com.ixrolio.optivity.configurator.common.BrandingLoader;
import com.jalrilor.configurator.common.DefaultObject;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;

import java.util.Vector;

/** Specify settings for SMTP emails. */
public final class EmailNotification extends NsConfigurableObject implements EmailNotificationConstants
{
    public boolean isAbstract()
    {
        return false;
    }

    public String getDefaultText()
    {
        return "Email Notification";
    }

    public String getDefaultIcon()
    {
        return "icons/emailfolder.gif";
    }

    /**
     * Returns true only for a change to ENABLED.ENABLED. Changes to other fields are still saved
     * but return false. objectName must be non-null.
     */
    public boolean validate(String objectName, int fieldNum, PropertySet set, NsKey key)
    {
        boolean modified = false;
        // when emails are enabled, set flag 2 on the host, from and port fields...
        if (objectName.equals(ENABLED__ENABLED))
        {
            modified = true;
            String isEnabled = set.getValue(ENABLED__ENABLED);
            // Only the exact string "true" enables the three fields. Null, "false" or "TRUE" all
            // take the else branch and clear flag 2 on them.
            if (isEnabled != null && isEnabled.equals("true"))
            {
                set.setFlag(SMTP__HOST, 2L);
                set.setFlag(FROM__EMAIL, 2L);
                set.setFlag(PORT__PORT, 2L);
            }
            else // ...and clear it when emails are disabled
            {
                set.unsetFlag(SMTP__HOST, 2L);
                set.unsetFlag(FROM__EMAIL, 2L);
                set.unsetFlag(PORT__PORT, 2L);
            }
        }
        // Runs for every field, so the saved set always includes any flag change just made above.
        PropertySetService.getCurrent().setPropertySet(set, key);
        return modified;
    }

    public String getHelpText(int childNum, String ident)
    {
        // The branding name goes into the SMTP host help so it names the sender the mail server
        // must accept. ident must be non-null.
        String name = BrandingLoader.getCurrent().getName();
        if (ident.equals(ENABLED__ENABLED))
        {
            return "If checked, permits Network Configurator to generate email notification in specified "
                    + "situations to selected users.";
        }
        else if (ident.equals(SMTP__HOST))
        {
            return "Specifies the SMTP (mail gateway) host. An IP address or hostname is allowed. This server must "
                    + "be able to receive email from " + name + ".";
        }
        else if (ident.equals(PORT__PORT))
        {
            return "The SMTP port number to use. 25 is the well-known port number specified by the SMTP RFC and "
                    + "should be sufficient for most purposes.";
        }
        else if (ident.equals(FROM__EMAIL))
        {
            return "The value to use for the 'From' field in generated emails. Most SMTP servers require a valid "
                    + "email address for the 'From' field.";
        }
        // Any other identifier yields null.
        return null;
    }

    public void populatePropertySet(PropertySet set)
    {
        // set up SMTP group
        set.addElement(new NsSingleProperty(
            ENABLED,
            "Enabled",
            new NsBooleanPropertyField(ENABLED, "Enabled", "false")));
        set.addElement(new NsSingleProperty(
            SMTP,
            "SMTP Host",
            new NsTextPropertyField(HOST, "Host", "", 0L)));
        // The port defaults to 25, the port the help text calls well known.
        set.addElement(new NsSingleProperty(
            PORT,
            "Port",
            new NumericField(PORT, "Port", 10, true, 25L, 0L, 65535L, 0L)));
        set.addElement(new NsSingleProperty(
            FROM,
            "Default 'From' value",
            new NsTextPropertyField(EMAIL, "Email Address", "", 0L)));
        set.unsetFlag(1L);
        // Flag 16 is cleared here on the same three fields whose flag 2 validate later toggles.
        set.unsetFlag(SMTP__HOST, 16L);
        set.unsetFlag(FROM__EMAIL, 16L);
        set.unsetFlag(PORT__PORT, 16L);
    }

    public void populateChildVector(Vector children)
    {
        // Each source is registered by its class name, and all three use the same 52L value.
        children.addElement(new DefaultObject(ScheduledOperationEmail.class.getName(), 52L));
        children.addElement(new DefaultObject(SyslogEmail.class.getName(), 52L));
        children.addElement(new DefaultObject(TFTPErrorEmail.class.getName(), 52L));
    }
}
