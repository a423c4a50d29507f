/*
 * Describes an abstract router discovery type whose one parent is ManagementProtocol, with its
 * properties and help text. populatePropertySet adds five single-field properties, each field
 * named the same as its property. Every help key therefore has the form NAME.NAME, as in
 * "MODE.MODE". getHelpText answers those five keys and returns null for anything else.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class 
InterfaceRouterDiscovery extends NsConfigurableObject
                       implements InterfaceRouterDiscoveryConstants {               

        protected String rdiscGroup="RDISC";

        private static final Class[] baseClasses = new Class[]{ 
            ManagementProtocol.class, };

            
            public boolean isAbstract() {
                    return true;
            }


        public Class[] inheritsFrom() {
            return baseClasses;
        }

        public String getDefaultText() {
                return "Router Discovery Protocol";
        }


    /**
     * Exact, case-sensitive match on NAME.NAME; ndx is ignored, and a null propertyName throws
     * NullPointerException.
     */
    public String getHelpText(int ndx, String propertyName) { 
            if ( propertyName.equals("INTERVAL.INTERVAL"     ) ) {
                    return "Specifies in seconds the maximum time interval between RDisc advertisements.";
            }
            if ( propertyName.equals("MAX_INTERVAL.MAX_INTERVAL"     ) ) {
                    return "Specifies in seconds the maximum interval between RDisc Advertisements.";
            }
            if ( propertyName.equals("MIN_INTERVAL.MIN_INTERVAL"     ) ) {
                    return "Specifies in seconds the minimum interval between RDisc advertisements.";
            }
            if ( propertyName.equals("MODE.MODE"           ) ) {
                    return "Specifies the type of broadcast address to use in sending advertisements.";
            }
            if ( propertyName.equals("PREFERENCE.PREFERENCE"     ) ) {
                    return "Specifies the interface preference level (a higher level is more preferred).";
            }
            return null;
    }

            
            public void populatePropertySet ( PropertySet ps ) {
                        Vector choiceListVec = new  Vector();
                        choiceListVec.addElement("multicast");
                        choiceListVec.addElement ("local");
                        choiceListVec.addElement("directed");
                
                        // The broadcast type offers multicast, local and directed, defaulting to
                        // "multicast". This field is passed to NsSingleProperty directly instead
                        // of inside a Vector.
                        NsChoicePropertyField choiceField = new NsChoicePropertyField ( "MODE", "Broadcast Type",choiceListVec, "multicast", 0 );
                        NsSingleProperty sprop = new NsSingleProperty( "MODE", "Broadcast type",      choiceField, "" );
                        ps.addElement ( sprop );

                        // The numeric arguments follow the order labelled in the other
                        // NumericField calls of this package: recommended, min, max, flags. So
                        // MIN_INTERVAL recommends 450 within 3 to 1800, and MAX_INTERVAL below
                        // recommends 600 within 4 to 1800.
                        NumericField intervalfield = new NumericField ( "MIN_INTERVAL", "Min Interval", 10, true, 450, 3, 1800, 0 );
                        sprop = new NsSingleProperty ( "MIN_INTERVAL", "Min Interval", intervalfield, "");
                        ps.addElement (sprop );
                        intervalfield = new NumericField ( "MAX_INTERVAL", "Max Interval", 10, true, 600, 4, 1800, 0 );
                        sprop = new NsSingleProperty ( "MAX_INTERVAL", "Max Interval", intervalfield, "");
                        ps.addElement (sprop );
                        // INTERVAL allows 4 to 9000 and recommends 1800, the upper bound of the
                        // two ranges above.
                        intervalfield = new NumericField ( "INTERVAL", "Interval", 10, true, 1800, 4, 9000, 0 );
                        sprop = new NsSingleProperty ( "INTERVAL", "Interval", intervalfield, "");
                        ps.addElement (sprop );
                        // PREFERENCE starts both its range and its recommendation at 0, and its
                        // upper bound is passed as a long literal.
                        intervalfield = new NumericField ( "PREFERENCE", "Preferability", 10, true, 0, 0, 1569325055L, 0 );
                        sprop = new NsSingleProperty ( "PREFERENCE", "Preferability", intervalfield, "");
                        ps.addElement (sprop );

                } 




}
