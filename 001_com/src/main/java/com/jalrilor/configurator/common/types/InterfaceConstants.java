/*
 * Holds the property names and dotted field paths used by Interface; each double-underscore
 * constant is its property name, a dot and its field name, as in DESCRIPTION.DESCRIPTION.
 */
package com.jalrilor.configurator.common.types;

//
// InterfaceConstants
// Constants for Interface
//

public interface InterfaceConstants {
    // Path names
    public static final String DESCRIPTION = "DESCRIPTION";
    public static final String DESCRIPTION__DESCRIPTION = "DESCRIPTION.DESCRIPTION";
    public static final String INTERFACE_NUMBER = "INTERFACE_NUMBER";
    public static final String INTERFACE_NUMBER__INTERFACE_NUMBER = "INTERFACE_NUMBER.INTERFACE_NUMBER";
    public static final String INTERFACE_NUMBER__SLOT_NUMBER = "INTERFACE_NUMBER.SLOT_NUMBER";
    public static final String SLOT_NUMBER = "SLOT_NUMBER";
}
