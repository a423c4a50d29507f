/*
 * Empty; it extends InterfaceConstants, matching POSInterface's base class Interface.
 */
package com.jalrilor.configurator.common.types;

public interface POSInterfaceConstants extends InterfaceConstants {
}
