/*
 * Describes an abstract VLAN object that inherits from Relationship and accepts VLANPort children.
 * It exposes six properties: identifier, name, description, routing, high priority and spanning
 * tree group. Help text is keyed by compound names built from the property and field names used in
 * populatePropertySet.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

/**
  * A VLAN
  *
  */
public final class  VLAN
    extends NsConfigurableObject
    implements VLANConstants
{
    /**
     * Every inheritsFrom call returns this same array, so a caller that writes into it changes it
     * for all callers.
     */
    private static final Class[] baseClasses = { Relationship.class };

    public Class[] inheritsFrom()
    {
        return( baseClasses );
    }

    public boolean isAbstract()
    {
        return( true );
    }

    public String getDefaultIcon()
    {
        return( "icons/vlan.gif" );
    }

    public String getDefaultText()
    {
        return( "VLAN" );
    }

    public void populateAcceptsVector( Vector v )
    {
        // VLANPort is named by its fully qualified class name; the last argument differs from the
        // one the user folder types pass.
        v.addElement( new AcceptsObject( "com.jalrilor.configurator.common.types.VLANPort",
            -1, 0, 0x20L ));
    }

    /**
     * Returns null for any name not listed. The identifier and name keys start with VLAN because
     * both fields are added under the VLAN property below.
     */
    public String getHelpText( int level, String name )
    {
        String text = null;

        if (name.equals( DESCRIPTION__DESCRIPTION ))
        {
            text = "Allows you to describe this VLAN. This information is not stored on any device but is provided for your convenience.";
        }
        else if (name.equals( HIGH_PRIORITY__ENABLED ))
        {
            text = "Specifies whether or not this VLAN is granted priority.";
        }
        else if (name.equals( ROUTING__ENABLED ))
        {
            text = "Specifies whether or not routing is enabled for this VLAN.";
        }
        else if (name.equals( STG__ID ))
        {
            text = "The spanning tree group (STG) with which this VLAN is associated. Use zero (0) if no spanning tree group is to be associated with this VLAN.";
        }
        else if (name.equals( VLAN__ID ))
        {
            text = "The identifier used for this VLAN.";
        }
        else if (name.equals( VLAN__NAME ))
        {
            text = "The name of this VLAN.";
        }
        return( text );
    }

    public void populatePropertySet( PropertySet ps )
    {
        // The identifier and name are both added under the property name VLAN, so their fields
        // resolve to VLAN.ID and VLAN.NAME, the keys getHelpText expects.
        ps.addElement( new NsSingleProperty( VLAN, "VLAN Identifier", new NumericField(
                ID, "Identifier", 10, true,
                1L, 1L, 4095L, 0L )));
        ps.addElement( new NsSingleProperty( VLAN, "VLAN Name", new NsTextPropertyField( NAME,
                "Name", "", 0L )));
        ps.addElement( new NsSingleProperty( DESCRIPTION, "Description", new NsTextPropertyField(
                DESCRIPTION, "Description", "", 0L )));

        // Routing and high priority reuse the ENABLED field name, giving ROUTING.ENABLED and
        // HIGH_PRIORITY.ENABLED.
        ps.addElement( new NsSingleProperty( ROUTING, "Routing", new NsBooleanPropertyField( ENABLED,
                "Enabled", "false" )));

        ps.addElement( new NsSingleProperty( HIGH_PRIORITY, "High Priority", new NsBooleanPropertyField(
                ENABLED, "Enabled", "false" )));

        // The group's arguments include 0L and 128L, and getHelpText gives zero the meaning of no
        // spanning tree group.
        ps.addElement( new NsSingleProperty( STG, "Spanning Tree Group", new NumericField( ID,
                "Group", 10, true, 1L, 0L, 128L, 0L )));
        ps.unsetFlag( 0x0000000000000001L );
    }
}  // VLAN
