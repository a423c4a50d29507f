/*
 * Adds no constants of its own to DeviceConstants for the DumyDevice model.
 */
package com.tallato.vpn.contivity.migration.model;

import com.ixrolio.optivity.ncs.drivers.core.model.DeviceConstants;

public interface DumyDeviceConstants extends DeviceConstants
{

}
