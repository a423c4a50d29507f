/*
 * Defines a concrete configurable object for email notification sources that accepts users and
 * user groups. The FTP, TFTP, syslog and scheduled-operation email types return it from
 * inheritsFrom as their base.
 */
package com.jalrilor.configurator.common.types.email;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.types.User;
import com.jalrilor.configurator.common.types.UserGroup;

import java.util.Vector;

/** Base class for objects that can send email notifications. */
public final class EmailNotificationSource extends NsConfigurableObject implements EmailNotificationSourceConstants
{
    public boolean isAbstract()
    {
        return false;
    }

    public String getDefaultText()
    {
        return "Email Notification Source";
    }

    public String getDefaultIcon()
    {
        return "icons/emailfolder.gif";
    }

    public void populateAcceptsVector(Vector accepts)
    {
        // Both entries pass the same -1, 0, 32L arguments, so users and user groups are accepted
        // on identical terms.
        accepts.addElement(new AcceptsObject(User.class.getName(), -1, 0, 32L));
        accepts.addElement(new AcceptsObject(UserGroup.class.getName(), -1, 0, 32L));
    }
}
