/*
 * Describes IGMP settings as an abstract configurable type based on ManagementProtocol.
 * populatePropertySet appends three numeric properties (estimated groups, version threshold and a
 * debug log flag), each wrapping a field of the same name. getHelpText maps their dotted keys from
 * DeviceIGMPConstants to help text. Each property's displayed name is longer than its field's
 * label, such as Estimated Groups versus Groups.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

public final class DeviceIGMP
            extends NsConfigurableObject
            implements DeviceIGMPConstants {

    /**
     * Returns the shared static array, the same object for every instance.
     */
    public Class[] inheritsFrom() {
        return baseClasses;
    }

    public boolean isAbstract() {
        return true;
    }

    /**
     * Default label IGMP; unlike the FTP type, this class sets no default icon.
     */
    public String getDefaultText() {
        return "IGMP";
    }

    /**
     * Needs a non-null key and matches it exactly and case-sensitively against the dotted forms;
     * any other key, including a bare property name such as ESTIMATED_GROUPS, yields null.
     */
    public String getHelpText(int index, String propertyNameOfField) {
        if (propertyNameOfField.equals(DEBUG_LOG_FLAG__DEBUG_LOG_FLAG)) {
            return "Causes igmp to generate certain log messages.";
        }
        if (propertyNameOfField.equals(ESTIMATED_GROUPS__ESTIMATED_GROUPS)) {
            return "Specifies the number of estimated groups that will be used.";
        }
        if (propertyNameOfField.equals(VERSION_THRESHOLD__VERSION_THRESHOLD)) {
            return "Specifies in seconds the time since the last old query, before becoming igmp DQ.";
        }
        return null;
    }

     /**
      * Appends estimated groups, version threshold and debug log flag in that order, all with an
      * empty category name and with new field objects on each call.
      */
     public void populatePropertySet(PropertySet ps) {
        String categoryName = "";

       // Estimated groups defaults to 20, inside an allowed range of 5 to 65535.
       ps.addElement(new NsSingleProperty("ESTIMATED_GROUPS",            // name
                                           "Estimated Groups",           // displayed name
                                           new NumericField(
                                                    "ESTIMATED_GROUPS",       // name
                                                    "Groups",                 // displayed name
                                                    10,                       // width
                                                    true,                     // signed flag
                                                    20,                       // default value
                                                    5,                        // min value
                                                    65535,                    // max value
                                                    0                         // order
                                           ),
                                           categoryName
        ));
        // Version threshold, in seconds according to its help text: the default of 540 is nine
        // minutes, and the allowed range is 1 to 65535.
        ps.addElement(new NsSingleProperty("VERSION_THRESHOLD",           // name
                                           "Version Threshold",           // displayed name
                                           new NumericField(
                                                    "VERSION_THRESHOLD",      // name
                                                    "Threshold",              // displayed name
                                                    10,                       // width
                                                    true,                     // signed flag
                                                    540,                      // default value
                                                    1,                        // min value
                                                    65535,                    // max value
                                                    0                         // order
                                           ),
                                           categoryName
        ));
        // The debug log flag is a number from 0 to 10 rather than a boolean; its default of 0 is
        // also its lower bound.
        ps.addElement(new NsSingleProperty("DEBUG_LOG_FLAG",              // name
                                           "Debug Log Flag",              // displayed name
                                           new NumericField(
                                                    "DEBUG_LOG_FLAG",         // name
                                                    "Flag",                   // displayed name
                                                    10,                       // width
                                                    true,                     // signed flag
                                                    0,                        // default value
                                                    0,                        // min value
                                                    10,                       // max value
                                                    0                         // order
                                           ),
                                           categoryName
        ));
    }

    /**
     * Single base type ManagementProtocol, the same base as the FTP type.
     */
    private static final Class[] baseClasses = {
        ManagementProtocol.class
    };
}
