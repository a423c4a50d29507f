/*
 * Defines the configurable TFTP server object. populatePropertySet builds groups for the internal
 * server (use box, local address choice, advertise box, advertised address), the external server
 * (use box, address), a timeout, the directory, the port and overwrite. validate keeps the
 * internal and external groups opposite and keeps the advertised address in step with its box. To
 * do this it toggles flag 2 on dependent fields, writes or clears placeholder text, refreshes the
 * local address choices, and on each call stores the set through the current PropertySetService. A
 * static events flag, shared by all instances and accessed only through synchronized methods, lets
 * each handler skip its work while another handler's changes are in progress.
 */
package com.jalrilor.configurator.common.types.tftp;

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
 * The <CODE>TFTPSetup</CODE> class defines the TFTP property set that
 * contains fields that reflect a server's configurable TFTP properties.
 */

public final class TFTPSetup
   extends NsConfigurableObject
   implements TFTPSetupConstants
{

// Text Constants *******************************************************************************

    private final String EXTERNAL_NOT_AVAILABLE =     "N/A - using internal";
    /**
     * validate writes both placeholders when a text field is turned off. When the field is turned
     * back on, an old value that is null or equal to the placeholder becomes an empty string, so
     * the placeholder is not offered for editing.
     */
    private final String USING_ACTUAL_IP =            "N/A - using actual address";

    
// Static Data **********************************************************************************
    
    // Guards the handlers in validate() so that the property changes they make
    // are not handled again while they run.
    
    private static boolean events = true;



// Constructors *********************************************************************************

    /**
     * Constructs a {@link TFTPSetup} instance.
     */
    
    public TFTPSetup()
    {
        super();
    }



// NsConfigurableObject Methods ******************************************************************


    /**
     * Gets the default text that represents an instance of this {@link TFTPSetup}.
     */

    public String 
    getDefaultText() 
    {
        return("TFTP Server");
    }



    /**
     * Gets the default icon that represents an instance of this {@link TFTPSetup}.
     */

    public String 
    getDefaultIcon() 
    {
        return("icons/tftpsetup.gif");
    }



    /**
     * Gets a help text, specific to a property field.
     */

    public String 
    getHelpText(int nsServer, String name) 
    {
        // Keys are the qualified prefix.suffix names, so the bare field IDs return null. The
        // advertise field's name is the string ENABLED_ADVERTISED, so only
        // ENABLED.ENABLED_ADVERTISED matches it. name must be non-null because equals is called on
        // it.
        if(name.equals(ENABLED__ENABLED)) 
        {
            return("If checked, the built-in Network Configurator TFTP Server is activated. "
                +"If unchecked, the built-in TFTP Server is deactivated and you will need " 
                +"to use a 3rd-party TFTP Server.");
        } 
        else if(name.equals(DIRECTORY__DIRECTORY)) 
        {
            return("Specifies the server directory to and from which the built-in TFTP Server " 
                +"saves and retrieves files.");
        }
        else if (name.equals(PORT__PORT))
        {
        	return ("The TCP port number to use. 69 is the well-known port number specified by the TFTP RFC and can not be modified.");
        }
        else if (name.equals(OVERWRITE__ENABLED))
        {
        	return ("If checked, TFTP clients are allowed to put (write) files to the built-in TFTP Server even if those files already exist "
        		+"on the server. Existing files, if any, will be overwritten. If unchecked, such transactions will be disallowed and an error sent "
        		+"back to the TFTP client.");
        }
      
        else if(name.equals(ENABLED__IP_ADDRESS)) 
        {
            return("Select the IP address to bind the TFTP server to from the list of locally defined IP addresses.");
        } 
        else if(name.equals(EXTERNAL__IP_ADDRESS)) 
        {
            return("Select the IP address for an external, 3rd party TFTP server.");
        }  
        else if (name.equals(EXTERNAL__ENABLED))
        {
        	return("The external TFTP is the automatic default setting when not using the internal TFTP server.  This field is not user-configurable.");
        }
        else if (name.equals(ENABLED__ADVERTISE))
        {
            return("This feature allows for masking of the TFTP server address.");
        }
        else if (name.equals(ENABLED__ADVERTISED_ADDRESS))
        {
            return("This feature allows for masking of the TFTP server address.  " +
                "Advertising a different address allows the server to be used behind networking elements implementing NAT or other address translation services.  " +
                "If selected, make sure the other networks devices performing the translation service has been configured to correctly forward TFTP port 69 packets to the actual server address.");
        }
        else if (name.equals(TFTP__TIMEOUT))
        {
            return("Specifies the TFTP timeout value in seconds.");
        }
        else
        {
            return(null);
        }
    }



   /**
    * Populates this {@link TFTPSetup} instance's property set with its
    * property elements representing properties.
    */
    
    public void
    populatePropertySet(PropertySet pset) 
    {
        // If the local host cannot be resolved, the internal address starts with an empty value.
        {
        	// The retriever's list becomes the choices of the internal address field, while the
        	// initial selection comes from getLocalHostAddress. Nothing here checks that the
        	// selection is among the choices; validate does that only when the internal server is
        	// turned off.
        	LocalAddressRetriever retriever = new LocalAddressRetriever ();
            Vector ips = retriever.getList();
        	Vector internals = new Vector();

        	// All four internal fields share the prefix ENABLED, which gives the qualified names
        	// ENABLED.ENABLED, ENABLED.IP_ADDRESS, ENABLED.ENABLED_ADVERTISED and
        	// ENABLED.ADVERTISED_ADDRESS used by validate and getHelpText.
        	internals.addElement (new NsBooleanPropertyField(
        		ENABLED,								// Field Name
        		"Use Internal",						// Presentation String
        		"true"									// initial value
        		));
            internals.addElement(new NsChoicePropertyField
    		(
        		IP_ADDRESS,							// Field Name
        		"Internal TFTP Server Address",	// Presentation String
        		ips,									// String Vector
        		getLocalHostAddress(),// initial value.  We make the native local interface happy default.
    			2L  // Flags
    		));
        	internals.addElement (new NsBooleanPropertyField(
        		ADVERTISE,							// Field Name
        		"Advertise alternate address",		// Presentation String
        		"false",									// initial value
        		64L		// Flags 
        		));    	
        	// Starts with the USING_ACTUAL_IP placeholder, matching the advertise box's initial
        	// "false"; the advertise handler later swaps between this text and the earlier user
        	// value.
        	internals.addElement (new NsTextPropertyField(
        		ADVERTISED_ADDRESS,					// Field Name
        		"Advertised Address",				// Presentation String
        		USING_ACTUAL_IP,						// initial value
        		66L		// Flags 
        		));
        	pset.addElement (new NsSingleProperty(
        		ENABLED,								// Attribute ID
        		"Internal TFTP Server",				// Presentation String - Plural
        		internals,
        		""
        		));
        		                
        		
        	// The external box starts "false" and its address holds the EXTERNAL_NOT_AVAILABLE
        	// placeholder, both with flags 2. This is the state the use-internal handler gives
        	// them while the internal box is "true", its initial value.
        	Vector externals = new Vector();

        	externals.addElement (new NsBooleanPropertyField(
        		ENABLED,								// Field Name
        		"Use External",						// Presentation String
        		"false", 									// initial value
        		2L			// flags
        		));
        	externals.addElement (new NsTextPropertyField(
        		IP_ADDRESS,							// Field Name
        		"External TFTP Server Address",	// Presentation String
        		EXTERNAL_NOT_AVAILABLE,				// initial value
        		2L			// Flags 
        		));
        	pset.addElement (new NsSingleProperty(
        		EXTERNAL,								// Attribute ID
        		"External TFTP Server",				// Presentation String - Plural
        		externals,
        		""
        		));
        		                
            // Timeout defaults to 3 with a minimum of 1, unlike the port fields, whose minimum is
            // 0; it sits under the TFTP prefix as TFTP.TIMEOUT.
            Vector timeout = new Vector();

        	timeout.addElement( new NumericField
            (
                TIMEOUT,                            	// Field Name
                "Timeout Value",                        // Presentation String
                0x000A,                                 // Base
                true,                                   // Supports Negative
                3L,                                     // Default Value
                1L,                                     // Minimum
                65535L,                                 // Maximum
				0L                                      // Modifier
            )
        	);
            pset.addElement(new NsSingleProperty(
            	TFTP,                                        // Attribute ID
                "TFTP Timeout (seconds)",                    // Presentation String
                timeout,
                ""
                ));        
                
            // TFTP directory
            NsSingleProperty element = new NsSingleProperty
            (
                DIRECTORY,                                  // Attribute ID
                "Internal Server Directory",                // Presentation String
                new NsTextPropertyField
                (
                    DIRECTORY,                              // Field Name
                    "Directory",                            // Presentation String
                    "",                                     // Initial Value
                    0L                                      // Flags
                )
            );
            pset.addElement(element);
        
            // port
            element = new NsSingleProperty
            (
                PORT,                                       // Attribute ID
                "Port",                                     // Presentation String
                new NumericField                            // Numeric Property Field
                (
                    PORT,                                   // Field Name
                    "Port",                                 // Presentation String
                    0x000A,                                 // Base
                    true,                                   // Supports Negative
                    69L,                                    // Default Value
                    0L,                                     // Minimum
                    65535L,                                 // Maximum
                    2L                                      // Flags
                )
            );
            // Port defaults to 69 and, unlike the SYSLOG and Telnet ports, is built with 2L as its
            // last argument; flag 8 on PORT.PORT is cleared just after this block.
            pset.addElement(element);
    
            // overwrite 
            element = new NsSingleProperty
            (
                OVERWRITE,                                  // Attribute ID
                "Internal Server Overwrite",                // Presentation String
                new NsBooleanPropertyField                  // Boolean Property Field
                (
                    ENABLED,                                // Field Name
                    "Enabled",                              // Presentation String
                    "true"                                 // Initial Value
                )
            );
            pset.addElement(element);
        }
        // Set the property specific flags
        pset.unsetFlag(PORT__PORT, 8L);
        // These flag calls run whatever the local address lookup gave.
        pset.unsetFlag(EXTERNAL__IP_ADDRESS, 16L);
        
    
        // Set the property set flags
        pset.unsetFlag(1L);
    }

    /**
     * Returns the textual address of InetAddress.getLocalHost(). An UnknownHostException yields an
     * empty string instead, which then becomes the internal address field's initial selection.
     */
    private static String getLocalHostAddress()
    {
        try
        {
            return InetAddress.getLocalHost().getHostAddress();
        }
        catch (UnknownHostException uhe)
        {
            return "";
        }
    }
    
    
    
    public boolean 
    isAbstract() 
    { 
        return(false); 
    }
    

    
    /**
     * Handles edits of the use-internal box and the advertise box. Both report consumed as true
     * even when the events guard makes them skip their changes, and any other target returns
     * false. Every call ends by storing the set.
     */
    public boolean
    validate(String targetPrefix, int targetNumber, PropertySet pset, NsKey keyNcObj) 
    {
        boolean consumed = false;
        String value;
 
        if(targetPrefix.equals(ENABLED__ENABLED)) 
        {
            consumed = true;
           
            value = pset.getValue(ENABLED__ENABLED);
            if((value != null) && value.equals("true"))
            {
            	if (getEventsEnabled()) {
	            	setEventsEnabled(false);
	                // Turning the internal server on gives its address choice flag 2 and removes
	                // it from the advertise box. The advertised address follows the advertise box:
	                // it loses flag 2 when that box reads "true" and gains it otherwise.
	                pset.setFlag(ENABLED__IP_ADDRESS, 2L);
	                pset.unsetFlag(ENABLED__ADVERTISE, 2L);
	                value = pset.getValue(ENABLED__ADVERTISE);
	                if (value.equals("true"))
	                {
	                	pset.unsetFlag(ENABLED__ADVERTISED_ADDRESS, 2L);
	                }
	                else
	                {
	                	pset.setFlag(ENABLED__ADVERTISED_ADDRESS, 2L);
	                }
	                // The external group goes to the opposite state: its address gains flag 2 and
	                // the EXTERNAL_NOT_AVAILABLE text, and EXTERNAL.ENABLED becomes "false".
	                pset.setFlag(EXTERNAL__IP_ADDRESS, 2L);
	                pset.setValue(EXTERNAL__IP_ADDRESS, EXTERNAL_NOT_AVAILABLE);
	                pset.setValue (EXTERNAL__ENABLED, "false");
	                // Overwrite and directory lose flag 2 here and gain it in the off branch, the
	                // reverse of how the address choice is treated.
	                pset.unsetFlag(OVERWRITE__ENABLED, 2L);
	                pset.unsetFlag(DIRECTORY__DIRECTORY, 2L);
	            	setEventsEnabled (true);
                }
            } 
            else 
			{
				// Reached for null or any value other than exactly "true", which counts as the
				// internal server being off.
				if (getEventsEnabled())
				{
					setEventsEnabled (false);
		            pset.unsetFlag(ENABLED__IP_ADDRESS, 2L);
		            // Both advertise fields gain flag 2 whatever the advertise box holds, and the
		            // external group is switched to its active state.
		            pset.setFlag(ENABLED__ADVERTISE, 2L);
		            pset.setFlag(ENABLED__ADVERTISED_ADDRESS, 2L);
			        pset.unsetFlag(EXTERNAL__IP_ADDRESS, 2L);
			        pset.setValue (EXTERNAL__ENABLED, "true");
			        // Puts back the previous external address; null or the EXTERNAL_NOT_AVAILABLE
			        // placeholder becomes an empty string, while an address typed earlier is
			        // restored as it was.
			        value = pset.getOldValue(EXTERNAL__IP_ADDRESS);
					if(value == null || value.equals (EXTERNAL_NOT_AVAILABLE))
					{
						value = "";
					}
			        pset.setValue(EXTERNAL__IP_ADDRESS, value);


			        // Re-reads the local addresses each time the internal server is turned off, so
			        // the choices reflect interfaces as they are now rather than as they were at
			        // population time.
			        LocalAddressRetriever retriever = new LocalAddressRetriever ();
		            Vector ips = retriever.getList();

		            // If we find ourselves no longer a valid choice, make a message.
					value = pset.getValue(ENABLED__IP_ADDRESS);
		            // The current selection was read before this call replaced the choice list, so
		            // it can still be compared against the freshly retrieved addresses.
		            pset.setChoices( ENABLED__IP_ADDRESS, ips);			            
					if (ips.contains (value) == false)
					{
						// For example, an unlisted selection x becomes "(x) is no longer
						// available.". If the selection already holds that message, indexOf finds
						// the phrase after the opening parenthesis at an index above 0, so the
						// text is kept rather than wrapped a second time.
						if(value.indexOf("is no longer available") > 0)
							pset.setValue(ENABLED__IP_ADDRESS,value);
						else
							pset.setValue(ENABLED__IP_ADDRESS,new StringBuffer ().append("(").append(value).append(") is no longer available.").toString());
					}
			        // Overwrite and directory gain flag 2 while the internal server is off.
			        pset.setFlag(OVERWRITE__ENABLED, 2L);
			        pset.setFlag(DIRECTORY__DIRECTORY, 2L);
			    	setEventsEnabled (true);
				}
            }
        }
        else if (targetPrefix.equals(ENABLED__ADVERTISE))
        {
        	consumed = true;
        	value = pset.getValue(ENABLED__ADVERTISE);
        	if (value != null && value.equals ("true"))
        	{
        		if (getEventsEnabled())
        		{
        			setEventsEnabled (false);
        			// Turning advertising on restores the earlier advertised address, with null or
        			// the USING_ACTUAL_IP placeholder becoming an empty string, and then removes
        			// flag 2 from the field.
        			value = pset.getOldValue(ENABLED__ADVERTISED_ADDRESS);
        			if (value == null || value.equals (USING_ACTUAL_IP))
        			{
        				value = "";
        			}
        			pset.setValue(ENABLED__ADVERTISED_ADDRESS,value);
		        	pset.unsetFlag (ENABLED__ADVERTISED_ADDRESS, 2L);
			    	setEventsEnabled (true);
        		}
        	}
        	else
        	{
				if (getEventsEnabled())
        		{
        			setEventsEnabled (false);
			        // Turning advertising off, including for a null value, shows the placeholder
			        // and gives the field flag 2, matching its state after populatePropertySet.
			        pset.setValue(ENABLED__ADVERTISED_ADDRESS, USING_ACTUAL_IP);
		        	pset.setFlag (ENABLED__ADVERTISED_ADDRESS, 2L);
			    	setEventsEnabled (true);
        		}
        	}
        }

        // Runs on every path, so even unhandled targets store the set for keyNcObj.
        PropertySetService.getCurrent().setPropertySet(pset, keyNcObj);
    
        return(consumed);
    }
    
    /**
     * Set the event flag.
     */
     
    private static synchronized void
    setEventsEnabled (boolean enabled)
    {
    	// events is static, so one flag is shared by every TFTPSetup instance. Both accessors
    	// synchronize on the class, so a write from one thread is seen by later reads from
    	// another.
    	events = enabled;
    }
    
    /**
     * Get the state of the event flag.
     */
     
     private static synchronized boolean
     getEventsEnabled()
     {
     	return(events);
     }
   
}
