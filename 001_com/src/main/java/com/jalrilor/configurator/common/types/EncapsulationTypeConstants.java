/*
 * Adds no keys; encapsulation types inherit ProtocolConstants unchanged through this interface.
 */
package com.jalrilor.configurator.common.types;

public interface EncapsulationTypeConstants extends ProtocolConstants {

}
