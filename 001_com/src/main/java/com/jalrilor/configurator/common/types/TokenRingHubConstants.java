/*
 * Declares no constants, so TokenRingHub gains no fields by implementing it.
 */
package com.jalrilor.configurator.common.types;

public interface TokenRingHubConstants {
}
