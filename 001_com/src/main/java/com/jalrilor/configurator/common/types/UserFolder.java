/*
 * Describes a folder object with fixed text and icon that accepts UserGroup children. UserGroup is
 * named by its fully qualified class name, so renaming or moving UserGroup needs this string
 * changed too. The other AcceptsObject arguments match those UserGroup passes for User.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsConfigurableObject;

import java.util.Vector;

public final class  UserFolder
    extends NsConfigurableObject
    implements UserFolderConstants
{
    public String getDefaultText()
    {
        return "User Groups";
    }

    public String getDefaultIcon()
    {
        return "icons/userfolder.gif";
    }

    public void populateAcceptsVector( Vector v )
    {
        v.addElement( new AcceptsObject( "com.jalrilor.configurator.common.types.UserGroup",
            -1, 0, 0x1fL ));
    }

    public boolean isAbstract()
    {
        return false;
    }
}  // UserFolder
