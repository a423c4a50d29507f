/*
 * Defines the "Syslog Messages" email source, whose only property holds wildcard expressions.
 * getHelpText explains the expression field using the branding name, and inheritsFrom names
 * EmailNotificationSource as the base.
 */
package com.jalrilor.configurator.common.types.email;

import com.ixrolio.optivity.configurator.common.BrandingLoader;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.PropertySet;

/** Email settings for SYSLOG messages. */
public final class SyslogEmail extends NsConfigurableObject implements SyslogEmailConstants
{
    public boolean isAbstract()
    {
        return false;
    }

    public String getDefaultText()
    {
        return "Syslog Messages";
    }

    public String getDefaultIcon()
    {
        return "icons/syslogemail.gif";
    }

    public String getHelpText(int childNum, String ident)
    {
        // The branding name tells the user which host their devices must send SYSLOG messages to.
        String name = BrandingLoader.getCurrent().getName();
        if (ident.equals(REGULAR_EXPRESSION__EXPRESSION))
        {
            return "When the SYSLOG server receives a message matching this wildcard string, email will be generated. "
                    + "Wildcards ('?', '*') are allowed.  "
                    + "For example, the expression *Configured* will cause any SYSLOG message containing the word configured "
                    + "to generate an email. Your routers/switches must be configured to send SYSLOG messages to "
                    + name
                    + " for such messages to "
                    + "be detected.";
        }
        return null;
    }

    public void populatePropertySet(PropertySet set)
    {
        // Uses NsMultipleProperty rather than a single property, so the expression field can hold
        // several entries, each an empty text value by default. SyslogEmailConstants pairs this
        // field with an indexed text attribute ID.
        set.addElement(new NsMultipleProperty(
            REGULAR_EXPRESSION,
            "Wildcard expression",
            new NsTextPropertyField(EXPRESSION, "Expression", ""),
            0,
            -1));
        // Clears flag 1 on the whole set after adding the field, as the other email types with
        // properties do.
        set.unsetFlag(1L);
    }

    private static final Class[] baseClasses = {EmailNotificationSource . class};
    public Class[] inheritsFrom()
    {
        return baseClasses;
    }
}
