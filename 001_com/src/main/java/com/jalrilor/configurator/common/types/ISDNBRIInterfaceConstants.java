/*
 * Adds no keys of its own; it only passes on InterfaceConstants.
 */
package com.jalrilor.configurator.common.types;

public interface ISDNBRIInterfaceConstants extends InterfaceConstants {
}
