/*
 * Adds no constants of its own; it only passes on SerialInterfaceConstants.
 */
package com.jalrilor.configurator.common.types;

public interface HSSerialInterfaceConstants extends SerialInterfaceConstants {
}
