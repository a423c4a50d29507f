/*
 * Declares a device model that adds no attributes beyond those inherited through DeviceConstants
 * and is identified by the directory class held in type.
 */
package com.tallato.vpn.contivity.migration.model;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class DumyDevice extends Model
        implements DumyDeviceConstants
{

    /**
     * DumyDevice class constructor
     */
    public DumyDevice()
    {
        super();
    }

    /**
     * Lets callers reach the constants as DumyDevice.Constants.
     */
    public interface Constants extends DumyDeviceConstants
    {
    }

    /**
     * The class is registered under this class's fully qualified name, so moving or renaming the
     * class means changing this string too.
     */
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl
            ("com.tallato.vpn.contivity.migration.model.DumyDevice");

}
