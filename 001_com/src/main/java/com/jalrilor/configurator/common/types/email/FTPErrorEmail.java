/*
 * Defines the "FTP Errors" email notification source, a concrete object with its own icon. It
 * declares EmailNotificationSource as its base through inheritsFrom.
 */
package com.jalrilor.configurator.common.types.email;

import com.jalrilor.configurator.common.NsConfigurableObject;

/** Email notification source for FTP errors. */
public final class FTPErrorEmail extends NsConfigurableObject implements FTPErrorEmailConstants
{
    public boolean isAbstract()
    {
        return false;
    }

    public String getDefaultText()
    {
        return "FTP Errors";
    }

    public String getDefaultIcon()
    {
        return "icons/FTPemail.gif";
    }

    /**
     * inheritsFrom returns this one static array on every call.
     */
    private static final Class[] baseClasses = {EmailNotificationSource . class};
    public Class[] inheritsFrom()
    {
        return baseClasses;
    }
}
