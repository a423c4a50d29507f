/*
 * Defines an abstract channel group type that inherits from SerialInterface. It drops the
 * inherited interface number property and adds one Channel Group property holding three fields:
 * group number, timeslot text and an optional line speed. Help text describes each field by its
 * dotted key.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class ChannelGroup extends NsConfigurableObject implements ChannelGroupConstants
{
	private static final Class[] baseClasses = {
		SerialInterface.class
	};

	public Class[] inheritsFrom()
	{
		return baseClasses;
	}

	public String getDefaultText()
	{
		return "Channel Group";
	}

	public String getDefaultIcon()
	{
		return "icons/chan.gif";
	}

	public boolean isAbstract()
	{
		return true;
	}

	/**
	 * Unknown keys return null, so only the three channel group fields have help text.
	 */
	public String getHelpText(int context, final String propertyName)
	{
		if ( propertyName.equals(CHANNEL_GROUP__GROUP) )
		{
			return "Channel Group number.  " +
				"Associate one or many timeslots with the channel group number.";
		}
		else if ( propertyName.equals(CHANNEL_GROUP__SPEED) )
		{
			return "Line speed in kilobits per second.  " +
				"Optional parameter";
		}
		else if ( propertyName.equals(CHANNEL_GROUP__TIMESLOT) )
		{
			return "Timeslot(s) to associate with the specified channel group number.  " +
				"Syntax is a single number (e.g. 5), a range of numbers (e.g. 6-12), " +
				"or a list of numbers and or ranges (e.g. 1,3,5-9).";
		}
		else
		{
			return null;
		}
	}

	public void populatePropertySet( PropertySet aSet )
	{
		// Remove the interface number for Serial Interface
		aSet.removeProperty( "INTERFACE_NUMBER" );
		
		// The initial capacities match the three fields and the four speed choices.
		Vector aVector = new Vector(3);
		Vector speed = new Vector( 4 );
		// The empty first choice is also the default, so speed stays unset unless a value is
		// picked, which is why the help text calls it optional.
		speed.addElement( "" );
		speed.addElement( "48" );
		speed.addElement( "56" );
		speed.addElement( "64" );

		aVector.addElement(new NumericField (GROUP,
						     "Group Number",
						     10,
						     false,
						     0L,
						     0L,
						     23L,
						     0L));
			
		// Timeslots are free text; the single, range or list syntax given in the help text is not
		// checked here.
		aVector.addElement(new NsTextPropertyField (TIMESLOT,
							"TimeSlot(s)",
							"",
							0L));
		
		aVector.addElement(new NsChoicePropertyField (SPEED,
							      "Line Speed",
							      speed, 
							      "",
							      0L));
		
		aSet.addElement(new NsSingleProperty(CHANNEL_GROUP,
						     "Channel Group", 
						     aVector,
						     ""));
		
		
	}


}
