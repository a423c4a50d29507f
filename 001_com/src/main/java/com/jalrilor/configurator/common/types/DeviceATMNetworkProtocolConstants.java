/*
 * ATM protocol constants add nothing beyond the inherited network-protocol ones.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceATMNetworkProtocolConstants
  extends DeviceNetworkProtocolConstants {

}
