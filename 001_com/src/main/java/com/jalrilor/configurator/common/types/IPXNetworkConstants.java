/*
 * Adds no keys of its own; it only passes on Layer3NetworkConstants.
 */
package com.jalrilor.configurator.common.types;

public interface IPXNetworkConstants extends Layer3NetworkConstants {
}
