/*
 * Describes an abstract OSPF interface type for the configurator. It names
 * InterfaceIPRoutingProtocol as its one parent, builds the editable OSPF properties and supplies
 * help text for their fields. populatePropertySet fills a PropertySet with eight properties, each
 * holding one field. getHelpText answers lookups keyed as PROPERTY.FIELD, built from the same
 * names those properties and fields are given. No instance state is kept, so both methods depend
 * only on their arguments and fixed literals.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class 
InterfaceOSPF extends NsConfigurableObject
                 implements InterfaceOSPFConstants {          			 


        /**
         * Parent types reported by inheritsFrom; the same static array is returned on every call
         * rather than a copy.
         */
        private static final Class[] baseClasses = new Class[]{ 
            InterfaceIPRoutingProtocol.class, };
             
        public Class[] inheritsFrom() {
            return baseClasses;
        }

        public boolean isAbstract() {
                return true;
        }

        public String getDefaultText() {
                return "OSPF";
        }



    /**
     * Matches propertyName exactly, case included, against PROPERTY.FIELD keys, e.g.
     * "INTERFACE_OSPF_COST.COST" for the COST field inside INTERFACE_OSPF_COST; ndx is not read. A
     * null propertyName throws NullPointerException because equals is called on it.
     */
    public String getHelpText(int ndx, String propertyName) { 
            if ( propertyName.equals("INTERFACE_OSPF_AUTHENTICATION_KEY.INTERFACE_OSPF_AUTHENTICATION_KEY"  ) ) {
                    return "Password to be used by neighboring routers that are using OSPF's simple password authentication.";
            }
            if ( propertyName.equals("INTERFACE_OSPF_COST.COST"  ) ) {
                    return "The cost of sending a packet on this interface.";
            }
            if ( propertyName.equals("INTERFACE_OSPF_DEAD_INTERVAL.DEAD_INTERVAL" ) ) {
                    return "Interval in seconds which must pass between hello packets from this interface before routes through this interface are considered unavailable.";
            }
            if ( propertyName.equals("INTERFACE_OSPF_HELLO_INTERVAL.HELLO_INTERVAL" ) ) {
                    return "Time in seconds between the transmission of hello packets from this interface.";
            }
            if ( propertyName.equals("INTERFACE_OSPF_NETWORK.NETWORK_TYPE"    ) ) {
                    return "Type of OSPF network being configured.";
            }
            if ( propertyName.equals("INTERFACE_OSPF_PRIORITY.PRIORITY" ) ) {
                    return "The priority of this router. When two or more routers are attached to the same network, the one with the highest priority takes precedence.";
            }
            if ( propertyName.equals("INTERFACE_OSPF_RETRANSMIT_INTERVAL.RETRANSMIT_INTERVAL" ) ) {
                    return "Time in seconds between packet retransmissions.";
            }
            if ( propertyName.equals("INTERFACE_OSPF_TRANSMIT_DELAY.TRANSMIT_DELAY" ) ) {
                    return "Time in seconds that it takes to transmit a link state update.";
            }
            // Any name not listed above yields null, including a bare property name such as
            // "INTERFACE_OSPF_COST".
            return null;
    }



    public void populatePropertySet ( PropertySet ps ) {
        // The authentication key's text field is passed directly rather than inside a Vector.
        // Because the field shares the property's name, its help key repeats that name on both
        // sides of the dot.
        ps.addElement(new NsSingleProperty( "INTERFACE_OSPF_AUTHENTICATION_KEY", "Authentication Key",
                                            new NsTextPropertyField( "INTERFACE_OSPF_AUTHENTICATION_KEY", "Authentication Key", "", 

                                                            1L  )));


        {
            Vector vec = new Vector();
	    Vector choice = new Vector();
	    choice.addElement("broadcast");
	    choice.addElement("non-broadcast");
	    choice.addElement("point-to-multipoint");
            // Choice field offering three network types, with "broadcast", the first entry of the
            // list, as its default.
            vec.addElement( new NsChoicePropertyField( "NETWORK_TYPE", "Network Type", choice, "broadcast" ) );

            ps.addElement( new NsSingleProperty( "INTERFACE_OSPF_NETWORK", "Network Type", vec ) );
        } 
        {
            Vector vec = new Vector();
            // Priority accepts 0 to 255 with 1 recommended; it is the only OSPF number whose range
            // starts at 0, while the others run from 1 to 65535.
            vec.addElement( new NumericField( "PRIORITY", "Priority", 
                                              10, true, /*recommended*/ 1, /*min*/0, /*max*/255, 
                                              /*flags*/  0  ) );

            ps.addElement( new NsSingleProperty( "INTERFACE_OSPF_PRIORITY", "Priority", vec ) );
        } 
        {
            Vector vec = new Vector();
            vec.addElement( new NumericField( "HELLO_INTERVAL", "Hello Interval", 
                                              10, true, /*recommended*/ 10, /*min*/1, /*max*/65535, 
                                              /*flags*/  0  ) );

            ps.addElement( new NsSingleProperty( "INTERFACE_OSPF_HELLO_INTERVAL", "Hello Interval", vec ) );
        } 
        {
            Vector vec = new Vector();
            // Dead interval recommends 40, four times the hello recommendation of 10; both share
            // the 1 to 65535 range.
            vec.addElement( new NumericField( "DEAD_INTERVAL", "Dead Interval", 
                                              10, true, /*recommended*/ 40, /*min*/1, /*max*/65535, 
                                              /*flags*/  0  ) );

            ps.addElement( new NsSingleProperty( "INTERFACE_OSPF_DEAD_INTERVAL", "Dead Interval", vec ) );
        } 
        {
            Vector vec = new Vector();
            // Cost, retransmit interval and transmit delay are the three OSPF fields created with
            // flags 16L; priority, hello and dead interval pass 0.
            vec.addElement( new NumericField( "COST", "Cost", 
                                              10, true, /*recommended*/ 10, /*min*/1, /*max*/65535, 
                                              /*flags*/  16L  ) );

            ps.addElement( new NsSingleProperty( "INTERFACE_OSPF_COST", "Metric Cost", vec ) );
        } 
        {
            Vector vec = new Vector();
            vec.addElement( new NumericField( "RETRANSMIT_INTERVAL", "Interval", 
                                              10, true, /*recommended*/ 5, /*min*/1, /*max*/65535, 
                                              /*flags*/  16L  ) );

            ps.addElement( new NsSingleProperty( "INTERFACE_OSPF_RETRANSMIT_INTERVAL", "Retransmit Interval", vec ) );
        } 
        {
            Vector vec = new Vector();
            vec.addElement( new NumericField( "TRANSMIT_DELAY", "Delay", 
                                              10, true, /*recommended*/ 1, /*min*/1, /*max*/65535, 
                                              /*flags*/  16L  ) );

            ps.addElement( new NsSingleProperty( "INTERFACE_OSPF_TRANSMIT_DELAY", "Transmit Delay", vec ) );
        } 
        }


}
