/*
 * Defines the configurable SYSLOG daemon object: populatePropertySet fills an empty property set
 * with an enabled checkbox, initially "true", and a base-10 port field defaulting to 514 within 0
 * to 65535, and validate later reacts to edits of that set. When the enabled field is the edited
 * target, validate sets or clears flag 2 on PORT.PORT to follow it, and on every call it hands the
 * set to the current PropertySetService for the given key. getHelpText supplies text for the same
 * two qualified field names.
 */
package com.jalrilor.configurator.common.types.syslog;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;

/**
 * The <CODE>SYSLOGSetup</CODE> class defines the SYSLOG property set that
 * contains fields that reflect a server's configurable SYSLOG properties.
 */

public final class SYSLOGSetup
   extends NsConfigurableObject
   implements SYSLOGSetupConstants
{


    public SYSLOGSetup()
    {
        super();
    }

    public String 
    getDefaultText() 
    {
        return("SYSLOG Daemon");
    }


    public String 
    getDefaultIcon() 
    {
        return("icons/syslogsetup.gif");
    }

    
    
    /**
     * Compares name against the qualified prefix.suffix names, so the bare PORT or ENABLED IDs
     * fall through to null, as does any other name; name must be non-null because equals is called
     * on it.
     */
    public String 
    getHelpText(int nsServer, String name) 
    {
        if(name.equals(ENABLED__ENABLED)) 
        {
            return("If checked, the built-in Network Configurator SYSLOG Server is activated. "
                +"If unchecked, the built-in SYSLOG Server is deactivated and will not listen for SYSLOG messages.");
        } 
        else if(name.equals(PORT__PORT)) 
        {
            return("Specifies the UDP port number to use. The defacto UNIX default of 514 "
                + "is sufficient for most uses.");
        }
        else
        {
            return(null);
        }
    }
   
 
   
    public void
    populatePropertySet(PropertySet pset) 
    {
        // Empty property set to be populated is passed-in along with the
        // object's definition.
 
        NsSingleProperty element;
    
        // SYSLOG server
        element = new NsSingleProperty
        (
            ENABLED,                                    // Attribute ID
            "SYSLOG Server",                            // Presentation String
            new NsBooleanPropertyField                  // Boolean Property Field
            (
                ENABLED,                                // Field Name
                "Enabled",                              // Presentation String
                "true"                                  // Initial Value
            )
        );
        pset.addElement(element);
 
        // port
        element = new NsSingleProperty
        (
            PORT,                                       // Attribute ID
            "Port",                                     // Presentation String
            new NumericField                              // Numeric Property Field
            (
                PORT,                                   // Field Name
                "Port",                                 // Presentation String
                0x000A,                                 // Base
                true,                                   // Supports Negative
                514L,                                   // Default Value
                0L,                                     // Minimum
                65535L,                                 // Maximum
                0L                                      // Modifier
            )
        );
        // Once both elements are added, the lines below give PORT.PORT flag 2, which is the state
        // validate produces when the enabled field holds its initial "true", and then clear flag 1
        // on the set itself.
        pset.addElement(element);
    
        // Set the property specific flags
        pset.setFlag(PORT__PORT,  2L);
    
        // Set the property set flags
        pset.unsetFlag(1L);
    }
    
    
    public boolean isAbstract() { return(false); }
    
    
    
    public boolean
    validate(String targetPrefix, int targetNumber, PropertySet pset, NsKey keyNcObj) 
    {
        boolean consumed = false;
        String value;
 
        // Only an edit of the enabled field is handled and reported as consumed; any other target
        // returns false but still reaches the store below.
        if(targetPrefix.equals(ENABLED__ENABLED)) 
        {
            consumed = true;
           
            value = pset.getValue(ENABLED__ENABLED);
            // Anything other than exactly "true" counts as off, including null or "TRUE", and
            // clears flag 2 on the port.
            if((value != null) && value.equals("true"))
            {
                pset.setFlag(PORT__PORT, 2L);
            } 
            else 
            {
                pset.unsetFlag(PORT__PORT, 2L);
            }
        }
    
        // Runs after either branch, so the set is stored under keyNcObj with any flag change
        // already applied.
        PropertySetService.getCurrent().setPropertySet(pset, keyNcObj);
    
        return(consumed);
    }
    
}
