/*
 * Stand-in for the constants of the Instant Internet driver's device model: it makes the type a
 * device (the server reads a type's super types from its constants interface).
 */
package com.tallato.vpn.InstantInternet.model;

import com.ixrolio.optivity.ncs.drivers.core.model.DeviceConstants;

public interface InstantInternetDeviceConstants extends DeviceConstants {
}
