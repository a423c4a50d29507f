/*
 * Empty; it extends ProtocolConstants, matching NetworkProtocol's base class Protocol.
 */
package com.jalrilor.configurator.common.types;

public interface NetworkProtocolConstants extends ProtocolConstants {
}
