/*
 * Adds the BGP id to the inherited IP routing protocol constants.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceBGPConstants extends DeviceIPRoutingProtocolConstants {

  public final static String BGP = "BGP";

}
