/*
 * Describes an abstract RSRB interface type whose one parent is DeviceNetworkProtocol, with its
 * property set, help text and a validate hook that links enable checkboxes to their numeric
 * fields. populatePropertySet adds five properties: a three-field source bridge and four pairs,
 * each made of an ENABLED boolean and one number. Each paired number starts with flag 2L. When
 * validate is called for the matching ENABLED name, it sets or clears that flag to keep it in step
 * with the checkbox. validate then stores the whole set through the current PropertySetService
 * under the interface key it was given.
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

public final class 
InterfaceRSRB extends NsConfigurableObject
           implements InterfaceRSRBConstants {               


        /**
         * Parent types for inheritsFrom, returned as this same array each time.
         */
        private static final Class[] baseClasses = new Class[]{ 
            DeviceNetworkProtocol.class, 
        };
    
        public Class[] inheritsFrom() {
            return baseClasses;
        }


        public String getDefaultText() {
                return "Interface RSRB";
        }

        public boolean isAbstract() {
                return true;
        }


    /**
     * Keys are PROPERTY.FIELD, exact and case-sensitive; for instance "SAP_PRIORITY.LIST_NUMBER"
     * picks the SAP list text, while the bare field name "LIST_NUMBER" matches nothing. ndx is
     * ignored, and a null propertyName throws NullPointerException.
     */
    public String getHelpText(int ndx, String propertyName) { 
            if ( propertyName.equals("KEEPALIVE.ENABLED"       ) ) {
                        return "Enables the keepalive interval of the remote source bridging peer.";
            }
            if ( propertyName.equals("KEEPALIVE.KEEPALIVE"       ) ) {
                        return "The keepalive interval in seconds.";
            }
            if ( propertyName.equals("LOCADDR_PRIORITY_GROUP.ENABLED"       ) ) {
                        return "Enables a local address priority list on an interface.";
            }
            if ( propertyName.equals("LOCADDR_PRIORITY_GROUP.LIST_NUMBER"       ) ) {
                        return "A local address priority list number specified in the device RSRB configuration.";
            }
            if ( propertyName.equals("PRIORITY_GROUP.ENABLED"       ) ) {
                        return "Enables a priority list on an interface.";
            }
            if ( propertyName.equals("PRIORITY_GROUP.LIST_NUMBER"       ) ) {
                        return "A priority list number specified in the device RSRB configuration.";
            }
            if ( propertyName.equals("SAP_PRIORITY.ENABLED"       ) ) {
                        return "Enables a SAP priority list on an interface.";
            }
            if ( propertyName.equals("SAP_PRIORITY.LIST_NUMBER"       ) ) {
                        return "A SAP priority list number specified in the device RSRB configuration.";
            }
            if ( propertyName.equals("SOURCE_BRIDGE.BRIDGE_NUMBER"       ) ) {
                        return "The bridge number uniquely identifies the bridge connecting the local and target rings.";
            }
            if ( propertyName.equals("SOURCE_BRIDGE.LOCAL_RING"       ) ) {
                        return "The local ring number uniquely identifies a network segment or ring within the bridged Token Ring network.";
            }
            if ( propertyName.equals("SOURCE_BRIDGE.TARGET_RING"       ) ) {
                        return "The target ring number identifies the destination ring or ring group on this router/bridge.";
            }
            // Every field built by populatePropertySet has a key above, so null comes back only
            // for names outside this type.
            return null;
    }


        public void populatePropertySet ( PropertySet ps ) {
                {
                Vector vec = new Vector();
                        // Local and target rings take 1 to 4095 and the bridge number takes 1 to
                        // 0x00F, which is 15. All three pass false in the fourth argument, as the
                        // list numbers do; among the numeric fields of this type, only KEEPALIVE
                        // passes true.
                        vec.addElement( new NumericField( "LOCAL_RING", "Local Ring",
                                        10, false, /*recommended*/ 0, /*min*/1, /*max*/4095,
                                        /*flags*/  0  ) );
                        vec.addElement( new NumericField( "BRIDGE_NUMBER", "Bridge Number",
                                        10, false, /*recommended*/ 0, /*min*/1, /*max*/0x00F,
                                        /*flags*/  0  ) );
                        vec.addElement( new NumericField( "TARGET_RING", "Target Ring",
                                        10, false, /*recommended*/ 0, /*min*/1, /*max*/4095,
                                        /*flags*/  0  ) );;
                    
                    ps.addElement(  new NsSingleProperty( "SOURCE_BRIDGE", "Source Bridge", vec ) );
                    // These calls name each field as SOURCE_BRIDGE.FIELD, so they come after the
                    // addElement that puts those fields into ps; they clear flag 16L on all three.
                    ps.unsetFlag ( "SOURCE_BRIDGE.LOCAL_RING",          16L);
                    ps.unsetFlag ( "SOURCE_BRIDGE.BRIDGE_NUMBER",       16L);
                    ps.unsetFlag ( "SOURCE_BRIDGE.TARGET_RING",         16L);
                } // Source Bridge
                {
                Vector vec = new Vector();
                        // Each ENABLED checkbox starts as "false", which matches the 2L flag given
                        // to its partner number. A fresh set therefore already looks the way
                        // validate would leave it for an unchecked box.
                        vec.addElement( new NsBooleanPropertyField( "ENABLED", "Enabled",
                                "false", 0L ) );
                        // Keepalive ranges from 10 to 300 seconds, with 30 recommended.
                        vec.addElement( new NumericField( "KEEPALIVE", "Keepalive",
                                        10, true, /*recommended*/ 30, /*min*/10, /*max*/300,
                                        /*flags*/  2L ) );;
                    
                    ps.addElement(  new NsSingleProperty( "KEEPALIVE", "Keepalive", vec ) );
                    
                } //Keepalive
                {
                Vector vec = new Vector();
                        vec.addElement( new NsBooleanPropertyField( "ENABLED", "Enabled",
                                "false", 0L ) );
                        // The list numbers for SAP priority, priority group and local address
                        // priority group all take 1 to 10.
                        vec.addElement( new NumericField( "LIST_NUMBER", "List Number",
                                        10, false, /*recommended*/ 0, /*min*/1, /*max*/10,
                                        /*flags*/  2L ) );;
                    
                    ps.addElement(  new NsSingleProperty( "SAP_PRIORITY", "SAP Priority", vec ) );
                    
                } //SAP Priority
                {
                Vector vec = new Vector();
                        vec.addElement( new NsBooleanPropertyField( "ENABLED", "Enabled",
                                "false", 0L ) );
                        vec.addElement( new NumericField( "LIST_NUMBER", "List Number",
                                        10, false, /*recommended*/ 0, /*min*/1, /*max*/10,
                                        /*flags*/  2L ) );;
                    
                    ps.addElement(  new NsSingleProperty( "PRIORITY_GROUP", "Priority Group", vec ) );
                    
                } //Priority Group
                {
                Vector vec = new Vector();
                        vec.addElement( new NsBooleanPropertyField( "ENABLED", "Enabled",
                                "false", 0L ) );
                        vec.addElement( new NumericField( "LIST_NUMBER", "List Number",
                                        10, false, /*recommended*/ 0, /*min*/1, /*max*/10,
                                        /*flags*/  2L ) );;
                    
                    ps.addElement(  new NsSingleProperty( "LOCADDR_PRIORITY_GROUP", "Priority Group", vec ) );
                    
                } //Local Address Priority Group

                
                }

        /**
         * Called with the composite name of the edited field; only the four X.ENABLED names change
         * anything, and ndx is not read. For each of them, the partner number has flag 2L cleared
         * when the ENABLED value is exactly "true" and set for any other value. Example:
         * propertyName "PRIORITY_GROUP.ENABLED" with value "true" clears 2L on
         * "PRIORITY_GROUP.LIST_NUMBER" and returns true, while an edit to
         * "SOURCE_BRIDGE.LOCAL_RING" touches no flag and returns false.
         */
        public boolean validate ( String propertyName, int ndx, PropertySet ps, NsKey ifnsk ){
                boolean changed = false;

                if ( propertyName.equals ( InterfaceRSRBConstants.KEEPALIVE__ENABLED ) ) {
                        // Changed ENABLED.  If it has been enabled then enable KEEPALIVE, otherwise
                        // disable it.
                        changed = true;
                        // The test is an exact string comparison, so a value such as "TRUE" or "1"
                        // counts as unchecked and sets the flag.
                        if ( ps.getValue ( "KEEPALIVE.ENABLED" ).equals ( "true" ) ) {
                                ps.unsetFlag ( "KEEPALIVE.KEEPALIVE", 2L );
                        } else {
                                ps.setFlag( "KEEPALIVE.KEEPALIVE", 2L );
                        }
                } else if ( propertyName.equals ( InterfaceRSRBConstants.SAP_PRIORITY__ENABLED ) ) {
                        // Changed ENABLED.  If it has been enabled then enable LIST_NUMBER, otherwise
                        // disable it.
                        changed = true;
                        if ( ps.getValue ( "SAP_PRIORITY.ENABLED" ).equals ( "true" ) ) {
                                ps.unsetFlag ( "SAP_PRIORITY.LIST_NUMBER", 2L );
                        } else {
                                ps.setFlag( "SAP_PRIORITY.LIST_NUMBER", 2L );
                        }
                } else if (propertyName.equals ( InterfaceRSRBConstants.PRIORITY_GROUP__ENABLED )) {
                        changed = true;
                        if ( ps.getValue ( "PRIORITY_GROUP.ENABLED" ).equals ( "true" ) ) {
                                ps.unsetFlag ( "PRIORITY_GROUP.LIST_NUMBER", 2L );
                        } else {
                                ps.setFlag( "PRIORITY_GROUP.LIST_NUMBER", 2L );
                        }                                        
                } else if ( propertyName.equals( InterfaceRSRBConstants.LOCADDR_PRIORITY_GROUP__ENABLED ) ){
                        changed = true;
                        if ( ps.getValue ( "LOCADDR_PRIORITY_GROUP.ENABLED" ).equals ( "true" ) ) {
                                ps.unsetFlag ( "LOCADDR_PRIORITY_GROUP.LIST_NUMBER", 2L );
                        } else {
                                ps.setFlag( "LOCADDR_PRIORITY_GROUP.LIST_NUMBER", 2L );
                        }
                }

                        // Runs after every branch, matched or not, so the set is handed to the
                        // current PropertySetService under ifnsk even when changed stays false.
                        PropertySetService.getCurrent().setPropertySet ( ps , ifnsk );
                // True only when one of the four ENABLED branches ran and set or cleared a flag.
                return changed;
        }

}
