/*
 * Stand-in for the constants of the Contivity driver's switch model: it makes the type a device
 * (the server reads a type's super types from its constants interface).
 */
package com.tallato.vpn.contivity.model;

import com.ixrolio.optivity.ncs.drivers.core.model.DeviceConstants;

public interface ExtranetSwitchConstants extends DeviceConstants {
}
