/*
 * Describes FTP settings for a device as an abstract configurable type whose single base is
 * ManagementProtocol. populatePropertySet fills a given PropertySet with five properties: one
 * default-volume choice and four bounded numbers, each a property wrapping one field of the same
 * name. getHelpText maps a dotted property.field key from DeviceFTPConstants to the help sentence
 * for that field. The names passed to NsSingleProperty and to its field must stay equal to those
 * constants, or the help lookup quietly returns null.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class DeviceFTP
            extends NsConfigurableObject
            implements DeviceFTPConstants {

    /**
     * Returns the static baseClasses array itself, so every instance hands out the same array
     * object.
     */
    public Class[] inheritsFrom() {
        return baseClasses;
    }

    public boolean isAbstract() {
        return true;
    }

    public String getDefaultIcon() {
        return "icons/protocol.gif";
    }

    public String getDefaultText() {
        return "FTP";
    }

    /**
     * Compares propertyNameOfField, exactly and case-sensitively, against each dotted key in turn
     * and returns the first match. When nothing matches it returns null, as it does for a bare
     * IDLE_TIMEOUT without its field part. propertyNameOfField must not be null, because equals is
     * called on it.
     */
    public String getHelpText(int index, String propertyNameOfField) {
        if (propertyNameOfField.equals(DEFAULT_VOLUME__DEFAULT_VOLUME)) {
            return "Specifies which of the routers volumes will be used for GETS and PUTS.";
        }
        if (propertyNameOfField.equals(IDLE_TIMEOUT__IDLE_TIMEOUT)) {
            return "Specifies the timeout in seconds to close the idle FTP session.";
        }
        if (propertyNameOfField.equals(LOGIN_RETRIES__LOGIN_RETRIES)) {
            return "Specifies the number of login retries allowed after a login failure.";
        }
        if (propertyNameOfField.equals(MAX_SESSIONS__MAX_SESSIONS)) {
            return "Specifies the maximum number of FTP sessions allowed at one time.";
        }
        if (propertyNameOfField.equals(TCP_WINDOW_SIZE__TCP_WINDOW_SIZE)) {
            return "Specifies the size in bytes of TCP windows used for connections.";
        }
        return null;
    }
    /**
     * Builds new property and field objects on every call and appends them to ps in a fixed order:
     * default volume, idle timeout, max sessions, login retries, TCP window size.
     */
    public void populatePropertySet(PropertySet ps) {
        // An empty category name is passed for all five properties, whereas the HTTP type groups
        // its properties under the HTTP category.
        String categoryName = "";

        // Choice values for the default volume: numbered volumes 1 to 14 and lettered sub-volumes
        // 1a to 4b, 23 entries in all including the empty one.
        Vector defaultVolumelist = new Vector();
        // The empty string comes first and is also the default choice below, so a property left
        // unchanged holds the empty value rather than a volume number.
        defaultVolumelist.addElement("");
        defaultVolumelist.addElement("1");
        defaultVolumelist.addElement("2");
        defaultVolumelist.addElement("3");
        defaultVolumelist.addElement("4");
        defaultVolumelist.addElement("5");
        defaultVolumelist.addElement("6");
        defaultVolumelist.addElement("7");
        defaultVolumelist.addElement("8");
        defaultVolumelist.addElement("9");
        defaultVolumelist.addElement("10");
        defaultVolumelist.addElement("11");
        defaultVolumelist.addElement("12");
        defaultVolumelist.addElement("13");
        defaultVolumelist.addElement("14");
        defaultVolumelist.addElement("1a");
        defaultVolumelist.addElement("1b");
        defaultVolumelist.addElement("2a");
        defaultVolumelist.addElement("2b");
        defaultVolumelist.addElement("3a");
        defaultVolumelist.addElement("3b");
        defaultVolumelist.addElement("4a");
        defaultVolumelist.addElement("4b");

        // A choice field whose allowed values are the list above; its default, the empty string,
        // is the first entry of that list.
        ps.addElement(new NsSingleProperty("DEFAULT_VOLUME",              // name
                                           "Default Volume",              // displayed name
                                           new NsChoicePropertyField(     // claz = choicefield
                                                    "DEFAULT_VOLUME",        // name
                                                    "Default Volume",        // displayed name
                                                    defaultVolumelist,       // list of choices
                                                    "",                      // the default choice
                                                    0
                                           ),
                                           categoryName
        ));
        // Idle timeout, in seconds according to its help text; the default of 900 lies inside the
        // allowed range of 1 to 9999.
        ps.addElement(new NsSingleProperty("IDLE_TIMEOUT",                // name
                                           "Idle Timeout",                // displayed name
                                           new NumericField(              // claz = NumericField
                                                    "IDLE_TIMEOUT",            // name
                                                    "Idle Timeout",            // displayed name
                                                    10,                        // width
                                                    true,                      // signed flag
                                                    900,                       // default value
                                                    1,                         // min value
                                                    9999,                      // max value
                                                    0                          // order
                                           ),
                                           categoryName
        ));
        // Max sessions defaults to 3 out of an allowed 1 to 10000; the lower bound of 1 excludes
        // zero sessions.
        ps.addElement(new NsSingleProperty("MAX_SESSIONS",                // name
                                           "Max Sessions",                // displayed name
                                           new NumericField(              // claz = NumericField
                                                    "MAX_SESSIONS",            // name
                                                    "Max Sessions",            // displayed name
                                                    10,                        // width
                                                    true,                      // signed flag
                                                    3,                         // default value
                                                    1,                         // min value
                                                    10000,                     // max value
                                                    0                          // order
                                           ),
                                           categoryName
        ));
        // Login retries range from 0 to 5 with a default of 3; unlike the other numbers here, 0
        // lies within the range, meaning no retries after a failed login according to the help
        // text.
        ps.addElement(new NsSingleProperty("LOGIN_RETRIES",               // name
                                           "Login Retries",               // displayed name
                                           new NumericField(              // claz = NumericField
                                                    "LOGIN_RETRIES",           // name
                                                    "Login Retries",           // displayed name
                                                    10,                        // width
                                                    true,                      // signed flag
                                                    3,                         // default value
                                                    0,                         // min value
                                                    5,                         // max value
                                                    0                          // order
                                           ),
                                           categoryName
        ));
        // TCP window size in bytes defaults to 60000 within a range of 5000 to 64000, so the
        // default sits 4000 below the maximum.
        ps.addElement(new NsSingleProperty("TCP_WINDOW_SIZE",             // name
                                           "Tcp Window Size",             // displayed name
                                           new NumericField(              // claz = NumericField
                                                    "TCP_WINDOW_SIZE",         // name
                                                    "Tcp Window Size",         // displayed name
                                                    10,                        // width
                                                    true,                      // signed flag
                                                    60000,                     // default value
                                                    5000,                      // min value
                                                    64000,                     // max value
                                                    0                          // order
                                           ),
                                           categoryName
        ));
    }
    /**
     * Single base type reported by inheritsFrom; because it is static, all instances share it.
     */
    private static final Class[] baseClasses = {
        ManagementProtocol.class
    };
}
