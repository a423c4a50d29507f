/*
 * Defines the "Scheduled Operations" email source, which has one boolean property choosing whether
 * successful jobs also trigger email. getHelpText explains that field, and inheritsFrom names
 * EmailNotificationSource as the base.
 */
package com.jalrilor.configurator.common.types.email;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;

/** Email settings for scheduled operation monitors. */
public final class ScheduledOperationEmail extends NsConfigurableObject implements ScheduledOperationEmailConstants
{
    public boolean isAbstract()
    {
        return false;
    }

    public String getDefaultText()
    {
        return "Scheduled Operations";
    }

    public String getDefaultIcon()
    {
        return "icons/schedemail.gif";
    }

    public String getHelpText(int childNum, String ident)
    {
        // Matches the dotted ENABLE_SUCCESS.ENABLED identifier. Any other ident returns null, and
        // a null ident throws.
        if (ident.equals(ENABLE_SUCCESS__ENABLED))
        {
            return "If checked, email will be generated whenever a scheduled job completes. "
                    + "If unchecked, email is only generated when a scheduled job fails.";
        }
        return null;
    }

    public void populatePropertySet(PropertySet set)
    {
        // The checkbox defaults to "false", so by default email goes out only for failed jobs, as
        // the help text says.
        set.addElement(new NsSingleProperty(
            ENABLE_SUCCESS,
            "Include successful operations",
            new NsBooleanPropertyField(ENABLED, "Enabled", "false", 0L)));
        set.unsetFlag(1L);
    }

    private static final Class[] baseClasses = {EmailNotificationSource . class};
    public Class[] inheritsFrom() { return baseClasses; }
}
