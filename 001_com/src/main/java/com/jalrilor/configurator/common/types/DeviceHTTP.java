/*
 * Describes HTTP server settings as an abstract configurable type based on Protocol.
 * populatePropertySet adds two properties under the HTTP category: an on/off server switch and a
 * port number. getHelpText returns help for their dotted keys from DeviceHTTPConstants, or null
 * for any other key.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

public final class DeviceHTTP
            extends NsConfigurableObject
            implements DeviceHTTPConstants {

    public Class[] inheritsFrom() {
        return baseClasses;
    }

    public boolean isAbstract() {
        return true;
    }

    /**
     * Matches by exact string comparison, so propertyNameOfField must be non-null and must take
     * the dotted form, such as HTTP_SERVER.ENABLED.
     */
    public String getHelpText(int index, String propertyNameOfField) {
        if (propertyNameOfField.equals(HTTP_PORT__HTTP_PORT)) {
            return "The Port number to use when the HTTP server is enabled.";
        }
        if (propertyNameOfField.equals(HTTP_SERVER__ENABLED)) {
            return "Enable the router to be configured using ClickStart via a browser.";
        }
        return null;
    }

    public void populatePropertySet(PropertySet ps) {
        String categoryName = "HTTP";

        // Property HTTP_SERVER holds a boolean field named ENABLED, which is why its help key is
        // HTTP_SERVER.ENABLED; the default is given as the text false.
        ps.addElement(new NsSingleProperty("HTTP_SERVER",
                                           "Http Server",
                                           new NsBooleanPropertyField(
                                                    "ENABLED",
                                                    "Enabled",
                                                    "false"
                                           ),
                                           categoryName
        ));

        // The port field's arguments follow the same order as in the FTP type: width 10, signed,
        // default 80, range 0 to 65535, order 16.
        ps.addElement(new NsSingleProperty("HTTP_PORT",
                                           "Http Port",
                                           new NumericField(
                                                    "HTTP_PORT",
                                                    "Port number",
                                                    10,
                                                    true,
                                                    80,
                                                    0,
                                                    65535,
                                                    16
                                           ),
                                           categoryName
        ));
    }

    /**
     * Based on Protocol, unlike the FTP and IGMP types, which are based on ManagementProtocol.
     */
    private static final Class[] baseClasses = {
        Protocol.class
    };
}
