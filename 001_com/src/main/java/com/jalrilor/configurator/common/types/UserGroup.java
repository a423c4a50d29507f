/*
 * Describes a group object that accepts User children by class name, exposes the user function
 * properties and keeps a list of permission strings. flatten and inflate store that list as
 * repeated "permission" tags after the base data, in the same way User does.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.UserFunctions;
import com.jalrilor.util.AccessControl;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Privilege;
import com.jalrilor.util.Sector;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.UserID;

import java.util.Vector;

public class  UserGroup
    extends NsConfigurableObject
    implements UserGroupConstants
{
    public String getDefaultText()
    {
        return "Group";
    }

    public String getDefaultIcon()
    {
        return "icons/usergroup.gif";
    }

    public void populateAcceptsVector( Vector v )
    {
        v.addElement( new AcceptsObject( "com.jalrilor.configurator.common.types.User",
            -1, 0, 0x1fL ));
    }

    public boolean isAbstract()
    {
        return false;
    }

    public void populatePropertySet( PropertySet ps )
    {
         // A new UserFunctions is made on each call, and no disable call follows. User, by
         // contrast, disables these properties until its override is set.
         NsSingleProperty nsp[] =  new UserFunctions().getFunctions();

         for (int i = 0; i < nsp.length; i++ )
         {
             ps.addElement( nsp[i]);
         }
    }

    public AccessControl getDefaultAccessControl(UserID rootUser)
    {
        // Unlike User, this starts from rootUser and revokes only world write access, so group
        // write access stays as the AccessControl constructor left it.
        AccessControl ac = new AccessControl( rootUser );

        ac.lock( UserID.KERNEL );

        ac.revoke( Sector.WORLD, Privilege.WRITE, UserID.KERNEL );

        ac.unlock( UserID.KERNEL );

        return( ac );
    }

    public Vector getPermissions()
    {
        return( permissions );
    }

    public void setPermissions( Vector permissions )
    {
        this.permissions = permissions;
    }

    /** The permissions set through SET_PERMISSION_SET are stored with the object. */
    public NsTagValueRepresentation flatten()
    {
        NsTagValueRepresentation tvr = super.flatten();
        // Each element is cast to String, so only strings may be stored; the tags follow vector
        // order.
        for (int i = 0; i < permissions.size(); i++)
            tvr.addTag( "permission", (String)permissions.elementAt( i ) );
        return( tvr );
    }

    public Serializable inflate( NsTagValueRepresentation tvr )
    {
        Serializable s = null;
        
        try
        {
            super.inflate( tvr );
            // Old entries are dropped before reading, and the loop ends at the first null value
            // returned for the tag.
            permissions = new Vector();
            for (String p = tvr.getValue( "permission" ); p != null; p = tvr.getValue( "permission" ))
                permissions.addElement( p );
            s = this;
        }
        catch (Exception e)
        {
            // Any exception yields a fresh default UserGroup instead of this object.
            s = new UserGroup();
        }
        
        return( s );
    }

    private Vector permissions = new Vector();
}  // UserGroup
