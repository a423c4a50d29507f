/*
 * Defines an abstract IPX NLSP interface type. populatePropertySet builds nine single-field
 * properties: a process tag, RIP and SAP compatibility modes, priority, metric and four
 * timer-style numeric settings. getHelpText maps qualified PROPERTY.FIELD names to help strings.
 * INTERVAL is the field name in three separate properties, so help lookup depends on the qualified
 * constants. Unlike the EIGRP type, this class defines no validate method, so edits here trigger
 * no flag toggling.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class InterfaceIPX_NLSP extends NsConfigurableObject
    implements 
InterfaceIPX_NLSPConstants     {

    /**
     * Parent type list for inheritsFrom; the same array object comes back on every call.
     */
    private static final Class [] baseClasses = {
InterfaceIPXRoutingProtocol.class     };
    public Class[] inheritsFrom() { return baseClasses; }

    public String getDefaultText() {
      return "IPX NLSP";
    }

    /**
     * Unconditionally reports this type as abstract.
     */
    public boolean isAbstract() { 
        return true;

    }

    /**
     * Tests qualified PROPERTY.FIELD names one by one and returns at the first match. Any unknown
     * name, including a bare field name such as INTERVAL, yields null, and a null fieldName throws
     * NullPointerException at the first equals.
     */
    public String getHelpText( int fieldNo, String fieldName) {
        // Property:  NLSP_CSNP_INTERVAL
        if ( fieldName.equals(NLSP_CSNP_INTERVAL__INTERVAL)) {
                return "Time, in seconds, between the transmission " +
                    "of CSNPs on multi-access networks."; 
        }
        // Property:  NLSP_HELLO_INTERVAL
        if ( fieldName.equals(NLSP_HELLO_INTERVAL__INTERVAL)) {
                return "Time, in seconds, between the transmission " +
                    "of hello packets on the interface."; 
        }
        // Property:  NLSP_HELLO_MULTIPLIER
        if ( fieldName.equals(NLSP_HELLO_MULTIPLIER__MULTIPLIER)) {
                return "The hello modifier in is used in conjunction " +
                    "with the hello interval to determine the holding time value " +
                    "sent in a hello packet."; 
        }
        // Property:  NLSP_METRIC
        if ( fieldName.equals(NLSP_METRIC__METRIC)) {
                return "Metric value for the interface. A lower " +
                    "metric specifies that " + "one link should be preferred over " +
                    "another."; 
        }
        // Property:  NLSP_PRIORITY
        if ( fieldName.equals(NLSP_PRIORITY__PRIORITY)) {
                return "Specify a priority to control which router " +
                    "is elected designated " + "router. The device with the highest " +
                    "priority number is selected as the designated router."; 
        }
        // Property:  NLSP_RETRANSMIT_INTERVAL
        if ( fieldName.equals(NLSP_RETRANSMIT_INTERVAL__INTERVAL)) {
                return "LSP retransmission interval, in seconds."; 
        }
        // Property:  NLSP_RIP
        if ( fieldName.equals(NLSP_RIP__STATE)) {
                // The three modes described here are exactly the three entries of the choice list
                // built in populatePropertySet.
                return "auto - Send RIP periodic traffic only if another " +
                    "RIP router is sending " + "periodic RIP traffic.  on - Always generate " +
                    "and send RIP periodic traffic.  off - Never generate and " +
                    "send RIP periodic traffic."; 
        }
        // Property:  NLSP_SAP
        if ( fieldName.equals(NLSP_SAP__STATE)) {
                return "auto - Send SAP periodic traffic only if another " +
                    "SAP router is sending " + "periodic SAP traffic.  on - Always generate " +
                    "and send SAP periodic traffic.  off - Never generate and " +
                    "send SAP periodic traffic."; 
        }
        // Property:  NLSP_TAG
        if ( fieldName.equals(NLSP_TAG__TAG_NAME)) {
                return "A tag name which identifies an NLSP process."; 
        }
        return null;

    }

    /**
     * Properties are appended in this order, which differs from the order of the help checks. Each
     * one gets a fresh Vector except for the shared choice list below.
     */
    public void populatePropertySet( final PropertySet p) {
        Vector propertyVector;
        // Property: NLSP_TAG
        propertyVector = new Vector();
        propertyVector.addElement( new NsTextPropertyField( TAG_NAME, "NLSP " + 
                    "Tag", "")); 
        p.addElement( new NsSingleProperty( NLSP_TAG, "NLSP Tag", 
                    propertyVector)); 

        // Property: NLSP_RIP
        propertyVector = new Vector();
        // choices shared by NLSP_RIP and NLSP_SAP
        Vector aVector0 = new Vector();
        // One Vector instance is filled before both the RIP and SAP choice fields are built. Any
        // entry added here therefore appears in both fields, and its contents must suit both.
        aVector0.addElement( "auto" );
        aVector0.addElement( "on" );
        aVector0.addElement( "off" );
        // The default "auto" is also the first entry in the choice list. If the default is changed
        // to a value not in the list, it will no longer match any choice.
        propertyVector.addElement( new NsChoicePropertyField( STATE, "Auto " +
                    "/ " + "On " + "/ Off", aVector0, "auto")); // default value is auto
        p.addElement( new NsSingleProperty( NLSP_RIP, "RIP Compatibility", 
                    propertyVector)); 

        // Property: NLSP_SAP
        propertyVector = new Vector();
        propertyVector.addElement( new NsChoicePropertyField( STATE, "Auto " +
                    "/ " + "On " + "/ Off", aVector0, "auto")); // default value is auto
        p.addElement( new NsSingleProperty( NLSP_SAP, "SAP Compatibility", 
                    propertyVector)); 

        // Property: NLSP_PRIORITY
        propertyVector = new Vector();
        propertyVector.addElement( new NumericField( PRIORITY, "Priority", 
                    10, true, 44L, 0L, 127L, 0L)); 
        p.addElement( new NsSingleProperty( NLSP_PRIORITY, "NLSP Priority", 
                    propertyVector)); 

        // Property: NLSP_METRIC
        propertyVector = new Vector();
        propertyVector.addElement( new NumericField( METRIC, "Metric", 10, 
                    false, 0L, 0L, 63L, 0L)); 
        p.addElement( new NsSingleProperty( NLSP_METRIC, "NLSP Metric", 
                    propertyVector)); 

        // Property: NLSP_HELLO_INTERVAL
        propertyVector = new Vector();
        // The hello, CSNP and retransmit properties all use the field name INTERVAL, each with its
        // own numeric arguments. They do not collide because each sits in its own property.
        propertyVector.addElement( new NumericField( INTERVAL, "Interval", 
                    10, true, 10L, 1L, 1600L, 0L)); 
        p.addElement( new NsSingleProperty( NLSP_HELLO_INTERVAL, "NLSP Hello " +
                        "Interval", 
                    propertyVector)); 

        // Property: NLSP_HELLO_MULTIPLIER
        propertyVector = new Vector();
        propertyVector.addElement( new NumericField( MULTIPLIER, "Multiplier", 
                    10, true, 3L, 3L, 1000L, 0L)); 
        p.addElement( new NsSingleProperty( NLSP_HELLO_MULTIPLIER, "NLSP " + 
                        "Hello Multiplier", propertyVector)); 

        // Property: NLSP_CSNP_INTERVAL
        propertyVector = new Vector();
        propertyVector.addElement( new NumericField( INTERVAL, "Interval", 
                    10, true, 30L, 1L, 600L, 0L)); 
        p.addElement( new NsSingleProperty( NLSP_CSNP_INTERVAL, "NLSP CSNP " + 
                        "Interval", propertyVector)); 

        // Property: NLSP_RETRANSMIT_INTERVAL
        propertyVector = new Vector();
        propertyVector.addElement( new NumericField( INTERVAL, "Interval", 
                    10, true, 5L, 1L, 30L, 0L)); 
        p.addElement( new NsSingleProperty( NLSP_RETRANSMIT_INTERVAL, "NLSP " + 
                        "Retransmit Interval", propertyVector)); 

    }

}
