/*
 * Adds no constants of its own; it only inherits those of NetworkProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

public abstract interface InterfaceNetworkProtocolConstants
  extends NetworkProtocolConstants
{
}
