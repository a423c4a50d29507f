/*
 * Describes the configurable user object: its display text and icon, help text, properties,
 * default access rights and a list of permission strings. populatePropertySet builds the fields
 * and leaves the shared function properties disabled. validate reacts to edits of the user name or
 * the override flag, then saves the whole property set. flatten writes each permission as a tag
 * after the base data, and inflate restores the base data and then reads the permissions back.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.UserFunctions;
import com.jalrilor.configurator.server.AccessViolationException;
import com.jalrilor.configurator.server.CConfigurable;
import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.PropertySetService;
import com.jalrilor.util.AccessControl;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Privilege;
import com.jalrilor.util.Sector;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.UserID;

import java.util.Vector;

public final class User
    extends NsConfigurableObject
    implements UserConstants
{
    public String getDefaultText()
    {
        return "User";
    }

    public String getDefaultIcon()
    {
        return "icons/user.gif";
    }

    /**
     * Returns text for four compound keys only, and null for any other name; name must not be
     * null, because equals is called on it.
     */
    public String getHelpText( int level, String name )
    {
        String s = null;

        if (name.equals( EMAIL__EMAIL ))
        {
            s = "This user's SMTP email address.";
        }
        else if (name.equals( PASSWORD__PASSWORD ))
        {
            s = "This user's password.";
        }
        else if (name.equals( REAL_NAME__REAL_NAME ))
        {
            s = "This user's real name.";
        }
        else if (name.equals( USER_NAME__USER_NAME ))
        {
            s = "This user's login ID.";
        }

        return s;
    }

    public void populatePropertySet( PropertySet ps )
    {
        ps.addElement( new NsSingleProperty( USER_NAME, "User Name", new NsTextPropertyField( USER_NAME,
                "User Name", "User" ) ) );

        ps.addElement( new NsSingleProperty( REAL_NAME, "Actual Name", new NsTextPropertyField( REAL_NAME,
                "Actual Name", "" ) ) );

        ps.addElement( new NsSingleProperty( EMAIL, "Email Address", new NsTextPropertyField( EMAIL, "Email Address",
                "" ) ) );

        final long scrambled = 0x0000000000000200L;

        ps.addElement( new NsSingleProperty( PASSWORD, "Password", new NsTextPropertyField( PASSWORD, "Password",
                "", 1L ) ) );

        // Flags are changed only after the fields are added, since the first two calls name a
        // field; the last call takes no field name.
        ps.setFlag( PASSWORD__PASSWORD, scrambled );
        ps.unsetFlag( USER_NAME__USER_NAME, 0x0000000000000010L );
        ps.unsetFlag( 0x0000000000000001L );


        ps.addElement( new NsSingleProperty( OVERRIDE, "Override Group", new NsBooleanPropertyField( OVERRIDE,
                "Enabled", "false" ), UserFunctions.group ) );

        // The function properties come from the one UserFunctions instance shared by all User
        // objects and are disabled at once. They stay disabled until validate sees OVERRIDE set to
        // true.
        NsSingleProperty nsp[] = _userFunctions.getFunctions();

        for (int i = 0; i < nsp.length; i++ )
        {
            ps.addElement( nsp[i]);
        }

        _userFunctions.disableProperties( ps );
  

        NsTextPropertyField pf = new NsTextPropertyField( EMAIL, "Email Address", "" );

        Vector v = new Vector();

        v.addElement( pf );

        // The address book is a multiple property built around one email field, with bounds of 0
        // and Integer.MAX_VALUE entries.
        ps.addElement( new NsMultipleProperty( EMAIL_ADDRESSES, "Entries", v, 0, Integer.MAX_VALUE,
                "Address Book" ) );
    }

    public boolean isAbstract()
    {
        return false;
    }

    public AccessControl getDefaultAccessControl(UserID rootUser)
    {
        // rootUser is ignored, so defaults always come from the superclass for UserID.SUPER. World
        // and group write access are revoked between the lock and unlock calls made for
        // UserID.KERNEL.
        AccessControl ac = super.getDefaultAccessControl( UserID.SUPER );

        ac.lock( UserID.KERNEL );

        ac.revoke( Sector.WORLD, Privilege.WRITE, UserID.KERNEL );
        ac.revoke( Sector.GROUP, Privilege.WRITE, UserID.KERNEL );

        ac.unlock( UserID.KERNEL );

        return( ac );
    }

    /**
     * Returns true only for the user-name or override key, but stores the property set through
     * PropertySetService for every attribute, including unknown ones.
     */
    public boolean validate( String attribute, int index, PropertySet ps, NsKey key )
    {
        boolean isChanged = false;
        
        if( attribute.equals( USER_NAME__USER_NAME ))
        {
            isChanged = true;

            String userName = ps.getValue( USER_NAME__USER_NAME );

            // The trimmed name is written back and also used for the rename, so "  admin " becomes
            // "admin" in both places.
            ps.setValue( USER_NAME__USER_NAME, userName.trim() );

            try
            {
                // An AccessViolationException from loading or renaming is swallowed. The trimmed
                // value then stays set while the object's name may stay unchanged.
                CConfigurable conf = CConfigurable.loadConfigurable( key, LowLevelServices.getCurrent(),
                    NsConfigurationUserContext.getKernelUserContext());

                conf.rename( userName.trim());
            }
            catch (AccessViolationException ave)
            {
// ignore!
            }
        }

        if (attribute.equals( OVERRIDE__OVERRIDE ))
        {
            isChanged = true;

            // Only the exact string "true" enables them; "TRUE" or any other value disables them.
            if (ps.getValue( OVERRIDE__OVERRIDE).equals( "true" ))
            {
                _userFunctions.enableProperties( ps );
            }
            else
            {
                _userFunctions.disableProperties( ps );
            }
        }

        PropertySetService.getCurrent().setPropertySet( ps, key );
        
        return( isChanged );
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
            // The list is replaced first so that no earlier entries survive; the loop stops at the
            // first null returned for the tag.
            permissions = new Vector();
            for (String p = tvr.getValue( "permission" ); p != null; p = tvr.getValue( "permission" ))
                permissions.addElement( p );
            s = this;
        }
        catch (Exception e)
        {
            // On any exception a fresh default User is returned instead of this object.
            s = new User();
        }
        
        return( s );
    }

    private Vector permissions = new Vector();

    static UserFunctions _userFunctions = new UserFunctions();
}  // User
