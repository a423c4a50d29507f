package com.jalrilor.configurator.common.types.web;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.util.LocalAddressRetriever;
import com.jalrilor.configurator.server.PropertySetService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * This class is for the updating the fields for WebSetup.
 */
public final class WebSetup extends NsConfigurableObject implements WebSetupConstants
{
	/**
	 * Not read anywhere in this class.
	 */
	private final String USING_ACTUAL_IP = "N/A - using actual address";
	
	/**
	 * Retrieve the default text (derived) for instances of this class.
	 *
	 * @return   String
	 */
	public String getDefaultText()
	{
		return "Web Server";	
	}

	/**
	 * Retrieve the default icon (derived) for instances of this class.
	 *
	 * @return   String
	 */
	public String getDefaultIcon()
	{
		return "icons/websetup.gif";	
	}

	/**
	 * Retrieve the help text for this PropertySet by instance and key.
	 *
	 * @param      instance
	 * @param      key
	 * @return     String
	 */
	public String getHelpText(int instance, String key)
	{
		// Keys are the compound "PROPERTY.FIELD" names from WebSetupConstants, not the short
		// property names used in populatePropertySet.
		if (key.equals(ENABLED__ENABLED))
		{
			return   "If checked, the built-in Network Configurator Web Server is activated."+
					 " If unchecked, the built-in Web Server is deactivated and you will need"+
					 " to use a 3rd-party Web Server.";
		}
		
		else if (key.equals(DIRECTORY__DIRECTORY))
		{
		    return   "Specifies the server directory which will act as the \"document root\""+
		             " for documents served by the web server. This field applies regardless of"+
		             " whether or not you are using a 3rd-party Web Server.";
		}
		
		else if (key.equals(PORT__PORT))
		{
			return   "The TCP port number to use. 80 is the well-known port"+
			         " number specified by the HTTP RFC and should be sufficient"+
			         " for most purposes. To change this value, disable the Web Server first.";
		}
		
		else if (key.equals(IP_ADDRESS__IP_ADDRESS))
		{
			return "Select the IP address to bind the web server to from the list of locally "+
					"defined IP addresses.";
		}
		
		else
		{
			// Keys without help text get null, so callers must handle a null result.
			return null;
		}	
	}

	/**
	 * Populate the PropertySet.
	 *
	 * @param      propertySet
	 */
	public void populatePropertySet(PropertySet propertySet)
	{
		// If the local host cannot be resolved, the address choice starts with an empty value.
		{
			// get the list of Ips from LocalAddressRetreiver class, then display them
			LocalAddressRetriever lar= new LocalAddressRetriever();
			// The list may be empty when no local address resolves, leaving the address choice
			// with no entries.
			Vector vList = lar.getList();
			// The address field goes into a list because this NsSingleProperty form takes a list
			// of constrained fields plus a value.
			Vector vConstrainedFields = new Vector();
					
				// Enabled?
				propertySet.addElement
				(
					new NsSingleProperty
					(
						ENABLED,
						"Enabled",
						new NsBooleanPropertyField(ENABLED,"Enabled", "true")
					)
				);
			
				// IP Address
				vConstrainedFields.addElement
				(
					new NsChoicePropertyField
					(
						IP_ADDRESS,
						"Web Server Address",
						vList,
						getLocalHostAddress(),
						2L
					)
				);
				
				propertySet.addElement
				(
					new NsSingleProperty
					(
						IP_ADDRESS,
						"Web Server Address",
						vConstrainedFields,
						""
					)
				);
					
				// Document Root
				propertySet.addElement
				(
					new NsSingleProperty
					(
						DIRECTORY,
						"Document Root",
						new NsTextPropertyField
						(
							DIRECTORY,
							"Directory",
							"",
							2L
						)
					)
				);
				
				// Port
				propertySet.addElement
				(
					new NsSingleProperty
					(
						PORT, 
						"Port",
						new NumericField(PORT, "Port", 10, true, 80, 0, 65535, 0)
					)
				);					
						
				// The port starts with flag 2L set, matching Enabled's initial "true"; validate
				// sets or clears this flag on port, address and directory whenever Enabled
				// changes.
				propertySet.setFlag(PORT__PORT, 2L);						
			propertySet.unsetFlag(1L);
		}
	}

	/**
	 * Retrieve the local host address, or an empty value if it cannot be resolved.
	 *
	 * @return   String
	 */
	private static String getLocalHostAddress()
	{
		try
		{
			return InetAddress.getLocalHost().getHostAddress();
		}
		catch (UnknownHostException e)
		{
			return "";
		}
	}
	public boolean isAbstract()
		{return false;}	

	/**
	 * Validate.
	 *
	 * @param      key
	 * @param      instance
	 * @param      propertySet
	 * @param      theKey
	 * @return     boolean
	 */
	public boolean validate(String key, int instance, PropertySet propertySet, NsKey theKey )
	{
		// Only a change to Enabled reports a modification, but the set is stored for every key at
		// the end.
		boolean modified = false;
		
		if (key.equals(ENABLED__ENABLED))
		{
			modified = true;
			
			// Extract the value
				String sEnabled = propertySet.getValue(ENABLED__ENABLED);

			// Any value other than exactly "true", including null, counts as disabled.
			if ((sEnabled!=null) && (sEnabled.equals("true")))
			{
					
			    
				// Enable the Port
				propertySet.setFlag(PORT__PORT, 2L);
				
				// Enable the address
				propertySet.setFlag(IP_ADDRESS__IP_ADDRESS, 2L);
				
				// Document Root
				propertySet.setFlag(DIRECTORY, 2L);
				
				
			}
			else
			{
				// Disable the Port
				propertySet.unsetFlag(PORT__PORT, 2L);
				
				// disable  the address
				// get the list of Ips from LocalAddressRetreiver class, then display them
				String sAddress = propertySet.getValue(IP_ADDRESS__IP_ADDRESS);
				
				// The address list is read again on each disable, so the choices reflect the
				// interfaces present now.
				LocalAddressRetriever lar = new LocalAddressRetriever();
				Vector vList = lar.getList();
				
				propertySet.setChoices(IP_ADDRESS__IP_ADDRESS, vList);
				
				// if the address doesn't exist in the list, it means that the address is no longer available.
				// display a message to the user.
				if (!vList.contains(sAddress))
				{
					// The marker is added only once, so validating again leaves it as it is. For
					// example, "a.b.c.d" becomes "(a.b.c.d) is no longer available."; because the
					// marker starts after "(", indexOf returns a value above 0.
					sAddress = sAddress.indexOf("is no longer available") > 0? sAddress : 
								"(" + sAddress + ") " + "is no longer available.";
						
					propertySet.setValue(IP_ADDRESS__IP_ADDRESS, sAddress);
				}
		
				propertySet.unsetFlag(IP_ADDRESS__IP_ADDRESS, 2L);				
				
				// Document Root
				propertySet.unsetFlag(DIRECTORY, 2L);							
			}
		}
		// The set is stored for every key, whether or not it was modified.
		PropertySetService.getCurrent().setPropertySet(propertySet,theKey);

		return modified;
	}
}
