/*
 * Ids for the free-text interface type property and its field.
 */
package com.jalrilor.configurator.common.types;

public interface GenericInterfaceConstants extends InterfaceConstants {

    String INTERFACE_TYPE = "INTERFACE_TYPE";
    String INTERFACE_TYPE__INTERFACE_TYPE = "INTERFACE_TYPE.INTERFACE_TYPE";
}
