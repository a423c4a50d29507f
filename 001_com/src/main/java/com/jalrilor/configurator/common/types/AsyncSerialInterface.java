/*
 * Defines the abstract asynchronous serial interface type, which inherits from SerialInterface and
 * adds an Async panel of settings: network mode, a default IP address with an on/off switch, and
 * three routing or addressing switches. It also fixes the bandwidth entry at 1544. The validate
 * method ties the default IP switch to the IP field: each change to that switch sets or clears two
 * flags on the IP field, then stores the updated set through the current PropertySetService.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.IPAddressField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;

import java.util.Vector;

public final class AsyncSerialInterface extends NsConfigurableObject implements AsyncSerialInterfaceConstants
{
	private static final Class[] baseClasses = {
		SerialInterface.class
	};

	public Class[] inheritsFrom()
	{
		return baseClasses;
	}

	public boolean isAbstract()
	{
		return true;
	}

	public String getDefaultText()
	{
		return "Asynchronous Serial";
	}

	/**
	 * Matches the full property.field key; the bandwidth key gets an empty string and any unknown
	 * key gets null, so callers can tell the two cases apart.
	 */
	public String getHelpText(int context, final String propertyName)
	{
		if ( propertyName.equals(ASYNC_DEFAULT_IP_ADDRESS__ENABLED) )
		{
			return "Assign a default IP address to be used by a device connecting via PPP or SLIP.";
		}
		else if ( propertyName.equals(ASYNC_DEFAULT_IP_ADDRESS__IP_ADDRESS) )
		{
			return "Assign a default IP address to be used by a device connecting via PPP or SLIP.";
		}
		else if ( propertyName.equals(ASYNC_DEFAULT_ROUTING__ENABLED) )
		{
			return "Enabled routing on this interface by default.";
		}
		else if ( propertyName.equals(ASYNC_DYNAMIC_ADDRESS__ENABLED) )
		{
			return "Allow a connecting device to specify its own IP address instead of using the default IP address.";
		}
		else if ( propertyName.equals(ASYNC_DYNAMIC_ROUTING__ENABLED) )
		{
			return "Implements asynchronous routing on this interface.";
		}
		else if ( propertyName.equals(ASYNC_MODE__ASYNC_MODE) )
		{
			return "The Network mode.  " +
				"Interactive allows the user to set PPP or SLIP mode. Dedicated makes the choice for the user.";
		}
		else if ( propertyName.equals(BANDWIDTH__BANDWIDTH) )
		{
			return "";
		}
		else
		{
			return null;
		}
	}

	public void populatePropertySet(PropertySet aSet)
	{
		final String ASYNC_PANEL = "Async";
		// Bandwidth is not added here; these calls act on the entry stored under that key, making
		// 1544 both its default and its current value and clearing flag 128L on it.
		aSet.setDefaultValue(BANDWIDTH__BANDWIDTH,"1544");
		aSet.setValue(BANDWIDTH__BANDWIDTH,"1544");
		aSet.unsetFlag(BANDWIDTH__BANDWIDTH,128L);
		
		// The mode field's default, "interactive", is the first of these two choices.
		Vector remoteAccessVector = new Vector();
		remoteAccessVector.addElement("interactive");
		remoteAccessVector.addElement("dedicated");
		
		aSet.addElement(new NsSingleProperty(ASYNC_MODE,
							   "Network Mode", 
							   new NsChoicePropertyField (ASYNC_MODE,
										    "Network Mode",
										    remoteAccessVector, 
										    "interactive",
										    0L),
							   ASYNC_PANEL));


		// Both fields share one property, so their keys become ASYNC_DEFAULT_IP_ADDRESS.ENABLED
		// and ASYNC_DEFAULT_IP_ADDRESS.IP_ADDRESS; the IP field starts with flag 2L, one of the
		// two flags validate sets while the switch is not "true".
		Vector v = new Vector();
		v.addElement(new NsBooleanPropertyField(ENABLED,
							"Enabled",
							"false",
							0L));
		v.addElement(new IPAddressField(IP_ADDRESS,
						"IP Address",
						"",
						2L));
		
		aSet.addElement(new NsSingleProperty(ASYNC_DEFAULT_IP_ADDRESS,
							   "Default IP Address",
							   v,
							   ASYNC_PANEL));
														  
		aSet.addElement(new NsSingleProperty(ASYNC_DYNAMIC_ADDRESS,
							   "Allow an address to be specified dynamically",
							   new NsBooleanPropertyField(ENABLED,
										      "Enabled",
										      "false",
										      0L),
							   ASYNC_PANEL));

		
		aSet.addElement(new NsSingleProperty(ASYNC_DYNAMIC_ROUTING,
							   "Allow dynamic routing",
							   new NsBooleanPropertyField(ENABLED,
										      "Enabled",
										      "false",
										      0L),
							   ASYNC_PANEL));
		
		
		aSet.addElement(new NsSingleProperty(ASYNC_DEFAULT_ROUTING,
							   "Allow routing by default",
							   new NsBooleanPropertyField(ENABLED,
										      "Enabled",
										      "false",
										      0L),
							   ASYNC_PANEL));
	}


	public boolean validate(String property,
							int index,
							PropertySet aSet,
							NsKey objectToUpdate)
	{
		// Reacts only to the default IP switch; the index is ignored, and every other property
		// returns false without touching the set.
		boolean result = false;
		if ( property.equals(ASYNC_DEFAULT_IP_ADDRESS__ENABLED) )
		{
			result = true;
			final String buffer = aSet.getValue(ASYNC_DEFAULT_IP_ADDRESS__ENABLED);
			// Any value other than "true", including "false", sets flags 2L and 16L on the IP
			// field, while "true" clears both.
			if ( buffer.equals("true") )
			{
				aSet.unsetFlag(ASYNC_DEFAULT_IP_ADDRESS__IP_ADDRESS,2L);
				aSet.unsetFlag(ASYNC_DEFAULT_IP_ADDRESS__IP_ADDRESS,16L);
			}
			else
			{
				aSet.setFlag(ASYNC_DEFAULT_IP_ADDRESS__IP_ADDRESS,2L);
				aSet.setFlag(ASYNC_DEFAULT_IP_ADDRESS__IP_ADDRESS,16L);
			}
			// Stores the set with its changed flags for objectToUpdate through the current service
			// before true is returned.
			PropertySetService.getCurrent().setPropertySet(aSet,objectToUpdate);
		}
		return result;
	}


}
