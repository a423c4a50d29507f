/*
 * Defines an abstract IPX EIGRP interface type for the configurator. populatePropertySet builds
 * four properties, each from a Vector of typed fields. getHelpText maps qualified PROPERTY.FIELD
 * names to help strings, and validate reacts to edits. SYSTEM_NUMBER recurs in every property, so
 * only the qualified constants tell those fields apart. Validation links the SAP_INCREMENTAL
 * fields: changing ENABLED sets or clears flag 2 on its two sibling fields, and then the edited
 * PropertySet is handed to the current PropertySetService.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;

import java.util.Vector;

public final class InterfaceIPX_EIGRP extends NsConfigurableObject
    implements 
InterfaceIPX_EIGRPConstants     {

    /**
     * Parent type list for inheritsFrom; the same array object comes back on every call.
     */
    private static final Class [] baseClasses = {
InterfaceIPXRoutingProtocol.class     };
    public Class[] inheritsFrom() { return baseClasses; }

    public String getDefaultText() {
      return "IPX EIGRP";
    }

    /**
     * Unconditionally reports this type as abstract.
     */
    public boolean isAbstract() { 
        return true;

    }

    /**
     * Matches only qualified PROPERTY.FIELD names, testing them in turn and returning at the first
     * match. A bare name such as SECONDS, or any unknown name, yields null, and a null fieldName
     * throws NullPointerException at the first equals.
     */
    public String getHelpText( int fieldNo, String fieldName) {
        // Property:  IPX_HELLO_INTERVAL_EIGRP
        if ( fieldName.equals(IPX_HELLO_INTERVAL_EIGRP__SECONDS)) {
                return "The interval between hello packets, " +
                    "in seconds."; 
        }
        // Every SYSTEM_NUMBER field across the four properties returns this same text.
        if ( fieldName.equals(IPX_HELLO_INTERVAL_EIGRP__SYSTEM_NUMBER)) {
                return "EIGRP autonomous system number."; 
        }
        // Property:  IPX_HOLD_TIME_EIGRP
        if ( fieldName.equals(IPX_HOLD_TIME_EIGRP__SECONDS)) {
                return "The length of time after a neighbor router " +
                    "receives a hello packet from this router that this router " +
                    "should be considered valid."; 
        }
        if ( fieldName.equals(IPX_HOLD_TIME_EIGRP__SYSTEM_NUMBER)) {
                return "EIGRP autonomous system number."; 
        }
        // Property:  IPX_SPLIT_HORIZON_EIGRP
        if ( fieldName.equals(IPX_SPLIT_HORIZON_EIGRP__ENABLED)) {
                return "Enable information blocking for routes which " +
                    "originated on this interface."; 
        }
        if ( fieldName.equals(IPX_SPLIT_HORIZON_EIGRP__SYSTEM_NUMBER)) {
                return "EIGRP autonomous system number."; 
        }
        // Property:  SAP_INCREMENTAL
        if ( fieldName.equals(SAP_INCREMENTAL__ENABLED)) {
                return "Send SAP updates only when a change occurs in " +
                    "the SAP table."; 
        }
        if ( fieldName.equals(SAP_INCREMENTAL__RSUP_ONLY)) {
                return "Allow this interface to carry reliable SAP " +
                    "update information only."; 
        }
        if ( fieldName.equals(SAP_INCREMENTAL__SYSTEM_NUMBER)) {
                return "EIGRP autonomous system number."; 
        }
        return null;

    }

    /**
     * Appends four properties to p in a fixed order. Each gets a fresh Vector, so no field list is
     * shared between properties.
     */
    public void populatePropertySet( final PropertySet p) {
        Vector propertyVector;
        // Property: IPX_HELLO_INTERVAL_EIGRP
        propertyVector = new Vector();
        propertyVector.addElement( new NumericField( SYSTEM_NUMBER, "Autonomous " +
                    "System Number", 10, false, 0L, 1L, 65535L, 16L)); 
        propertyVector.addElement( new NumericField( SECONDS, "Seconds", 
                    10, true, 5L, 1L, 65535L, 0L)); 
        p.addElement( new NsSingleProperty( IPX_HELLO_INTERVAL_EIGRP, "IP " +
                        "Hello " + "Interval EIGRP", 
                    propertyVector)); 

        // Property: IPX_HOLD_TIME_EIGRP
        propertyVector = new Vector();
        propertyVector.addElement( new NumericField( SYSTEM_NUMBER, "Autonomous " +
                    "System Number", 10, false, 0L, 1L, 65535L, 16L)); 
        propertyVector.addElement( new NumericField( SECONDS, "Seconds", 
                    10, true, 5L, 1L, 65535L, 0L)); 
        p.addElement( new NsSingleProperty( IPX_HOLD_TIME_EIGRP, "IP " +
                        "Hold " + "Interval EIGRP", 
                    propertyVector)); 

        // Property: IPX_SPLIT_HORIZON_EIGRP
        propertyVector = new Vector();
        propertyVector.addElement( new NsBooleanPropertyField( ENABLED, "Enabled", 
                        "false")); // default value is false
        propertyVector.addElement( new NumericField( SYSTEM_NUMBER, "Autonomous " +
                    "System Number", 10, false, 0L, 1L, 65535L, 16L)); 
        p.addElement( new NsSingleProperty( IPX_SPLIT_HORIZON_EIGRP, "Split " +
                    "Horizon", propertyVector)); 

        // Property: SAP_INCREMENTAL
        propertyVector = new Vector();
        propertyVector.addElement( new NsBooleanPropertyField( ENABLED, "Enabled", 
                        "false")); // default value is false
        // The other SYSTEM_NUMBER fields pass 16 as the last argument, but this one passes 18,
        // which is 16 plus 2. This field and RSUP_ONLY, which passes 2, are the only fields whose
        // final argument includes the flag value 2 that validate toggles.
        propertyVector.addElement( new NumericField( SYSTEM_NUMBER, "Autonomous " +
                    "System Number", 10, false, 0L, 1L, 65535L, 18L)); 
        propertyVector.addElement( new NsBooleanPropertyField( RSUP_ONLY, "RSUP " +
                    "Only", "false", 2L)); // default value is false
        p.addElement( new NsSingleProperty( SAP_INCREMENTAL, "SAP Incremental EIGRP", 
                    propertyVector)); 

    }

    /**
     * propertyName is compared against a qualified field name, not a bare property name. Only
     * SAP_INCREMENTAL.ENABLED triggers flag work. Every call, matching or not, then stores the
     * instance through the current PropertySetService and returns false.
     */
    public boolean validate( final String propertyName, final int fieldNo, final PropertySet instance, 
                final NsKey parent) {
        boolean validationErrorOccurred = false;
        /*
        * Toggle flag 2 on the dependent SAP_INCREMENTAL fields whenever the
        * enabled field changes.
        */

        if (propertyName.equals(SAP_INCREMENTAL__ENABLED)) {
            // Only the exact string "true" clears the flag, and any other value, including
            // "false", sets it. For example, switching ENABLED from false to true clears flag 2 on
            // both SYSTEM_NUMBER and RSUP_ONLY.
            if ( instance.getValue(SAP_INCREMENTAL__ENABLED).equals("true")) {
                instance.unsetFlag(SAP_INCREMENTAL__SYSTEM_NUMBER, 2L);
                instance.unsetFlag(SAP_INCREMENTAL__RSUP_ONLY, 2L);
            } else {
                instance.setFlag(SAP_INCREMENTAL__SYSTEM_NUMBER, 2L);
                instance.setFlag(SAP_INCREMENTAL__RSUP_ONLY, 2L);
            }
        }
        
        // Runs after the flag changes, so the stored PropertySet already carries them.
        PropertySetService.getCurrent().setPropertySet( instance, parent);
        return validationErrorOccurred;

    }

}
