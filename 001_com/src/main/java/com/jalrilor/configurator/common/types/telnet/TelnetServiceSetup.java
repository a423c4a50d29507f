/*
 * Defines the configurable Telnet-Shell server object in the same shape as the SYSLOG setup, but
 * declares its name and attribute-ID constants on the class itself. populatePropertySet adds an
 * enabled checkbox, initially "true", and a base-10 port defaulting to 7003 within 0 to 65535. It
 * then sets flag 2 on PORT.PORT and clears set flag 1. validate keeps that port flag in step with
 * the enabled field and stores the set through the current PropertySetService on each call.
 */
package com.jalrilor.configurator.common.types.telnet;

import com.ixrolio.optivity.ncs.BooleanAttributeID;
import com.ixrolio.optivity.ncs.IntegralAttributeID;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;

public final class TelnetServiceSetup
    extends NsConfigurableObject
{
    public final static String ENABLED = "ENABLED";
    /**
     * Qualified names join the attribute ID and the field name with a dot. The flag and value
     * calls below address fields by these names, while the attribute-ID objects pair the same two
     * strings.
     */
    public final static String ENABLED__ENABLED =  "ENABLED.ENABLED";
    public final static String PORT = "PORT";
    public final static String PORT__PORT =  "PORT.PORT";
    public final static BooleanAttributeID Enabled__Enabled = 
    	new BooleanAttributeID(ENABLED, ENABLED);
    public final static IntegralAttributeID Port__Port = 
	    new IntegralAttributeID(PORT, PORT);


    public TelnetServiceSetup()
    {
        super();
    }

    public String 
    getDefaultText() 
    {
        return("Telnet-Shell Server");
    }


    public String 
    getDefaultIcon() 
    {
        return("icons/shell.gif");
    }
    
    public boolean 
    isAbstract() 
    { 
    	return(false); 
    }
    
    
    public void
    populatePropertySet(PropertySet pset) 
    {
        // Empty property set to be populated is passed-in along with the
        // object's definition.
 
        NsSingleProperty element;
        
        // enabled
        element = new NsSingleProperty
        (
            ENABLED,                                    // Attribute ID
            "Enabled",                              // Presentation String
            new NsBooleanPropertyField                  // Boolean Property Field
            (
                ENABLED,                                // Field Name
                "Enabled",                              // Presentation String
                "true"                                 // Initial Value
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
                7003L,                                  // Default Value
                0L,                                     // Minimum
                65535L,                                 // Maximum
                0L                                      // Modifier
            )
        );
        // With the port element in place, PORT.PORT gets flag 2 to agree with the enabled box's
        // initial "true", the same state validate gives it for that value.
        pset.addElement(element);
        
        // Set the property specific flags
        pset.setFlag(PORT__PORT,  2L);
    
        // Set the property set flags
        pset.unsetFlag(1L);
       
    }
    
    
   
    
    public boolean
    validate(String targetPrefix, int targetNumber, PropertySet pset, NsKey keyNcObj) 
    {
        boolean consumed = false;
        String value;
 
        // Only an edit of ENABLED.ENABLED is consumed; other targets, including edits of the port
        // itself, cause no flag change and return false after the store below.
        if(targetPrefix.equals(ENABLED__ENABLED)) 
        {
            consumed = true;
           
            value = pset.getValue(ENABLED__ENABLED);
            // A null value or any text other than exactly "true", for example "TRUE", clears flag
            // 2 on the port.
            if((value != null) && value.equals("true"))
            {
                pset.setFlag(PORT__PORT, 2L);
            } 
            else 
            {
                pset.unsetFlag(PORT__PORT, 2L);
            }
        }
    
        // Reached on every call, matched or not, so the service receives the set in its current
        // state for keyNcObj.
        PropertySetService.getCurrent().setPropertySet(pset, keyNcObj);
    
        return(consumed);
    }
    
}
