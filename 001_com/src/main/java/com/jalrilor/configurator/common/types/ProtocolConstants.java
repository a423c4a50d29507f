/*
 * Empty root key interface, extended by the network, routing and STG protocol constant interfaces.
 */
package com.jalrilor.configurator.common.types;

public interface ProtocolConstants {
}
