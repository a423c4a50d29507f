/*
 * Stand-in for the constants of the bcm driver's device group model: it makes the type a device
 * (the server reads a type's super types from its constants interface).
 */
package com.ixrolio.bcm.model;

import com.ixrolio.optivity.ncs.drivers.core.model.DeviceConstants;

public interface bcmDriverDeviceGroupConstants extends DeviceConstants {
}
