/*
 * Defines the "TFTP Errors" email notification source, a concrete object with its own icon. It
 * declares EmailNotificationSource as its base through inheritsFrom.
 */
package com.jalrilor.configurator.common.types.email;

import com.jalrilor.configurator.common.NsConfigurableObject;

/** Email notification source for TFTP errors. */
public final class TFTPErrorEmail extends NsConfigurableObject implements TFTPErrorEmailConstants
{
    public boolean isAbstract()
    {
        return false;
    }

    public String getDefaultText()
    {
        return "TFTP Errors";
    }

    public String getDefaultIcon()
    {
        return "icons/tftpemail.gif";
    }

    /**
     * inheritsFrom hands out this single static array on every call.
     */
    private static final Class[] baseClasses = {EmailNotificationSource . class};
    public Class[] inheritsFrom()
    {
        return baseClasses;
    }
}
