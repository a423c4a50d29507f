/*
 * Empty; it extends ProtocolConstants, matching STG's base class Protocol.
 */
package com.jalrilor.configurator.common.types;

public interface STGConstants extends ProtocolConstants {
}
