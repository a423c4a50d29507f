package com.ixrolio.optivity.ncs.drivers.core.model;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * The core driver's abstract type of the devices in the file management folder, counted there
 * against the device limit (FileDataIndex, StorageMechanism.addLicense). It is not a Device:
 * the two folders are counted apart. Compiled here so the server can load it by name when no
 * driver archive defines it (.nml).
 */
public final class FileManagedDevice extends NsConfigurableObject
    implements FileManagedDeviceConstants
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
