/*
 * Empty; it extends ProtocolConstants, matching RoutingProtocol's base class Protocol.
 */
package com.jalrilor.configurator.common.types;

public interface RoutingProtocolConstants extends ProtocolConstants {
}
