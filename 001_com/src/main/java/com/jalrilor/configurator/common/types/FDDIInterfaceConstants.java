/*
 * MTU ids that FDDIInterface matches when it replaces the property.
 */
package com.jalrilor.configurator.common.types;

public interface FDDIInterfaceConstants extends InterfaceConstants {

    String MTU = "MTU";
    String MTU__MTU = "MTU.MTU";
}
