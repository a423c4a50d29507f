/*
 * Adds no names; all constants come from InterfaceIPRoutingProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

public interface 
InterfaceRIPConstants extends 
       InterfaceIPRoutingProtocolConstants {
          
}
