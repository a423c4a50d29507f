package com.ixrolio.optivity.ncs.drivers.core.model;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * The core driver's abstract device type, which the drivers' device types extend. The server
 * counts the devices of this type in the configuration data folder against the device limit
 * (DataIndex, StorageMechanism.addLicense). Through DeviceConstants it inherits the server's
 * Device type (common.types.Device: the SYSTEM.NAME hostname). Compiled here so the server can
 * load it by name when no driver archive defines it (.nml).
 */
public final class Device extends NsConfigurableObject
    implements DeviceConstants
{
    public String getDefaultText()
    {
        return "Device";
    }

    public String getDefaultIcon()
    {
        return "icons/router.gif";
    }

    public boolean isAbstract()
    {
        return true;
    }
}
