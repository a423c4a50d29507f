/*
 * Adds no keys; implementers see only those of RoutingProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

public interface InterfaceRoutingProtocolConstants
      extends RoutingProtocolConstants
   {
   }
