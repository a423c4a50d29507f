package com.ixrolio.optivity.configurator.types;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsConfigurableObject;

import java.util.Vector;

/**
 * The folder of installed device drivers: it holds one DeviceDriverType object per driver
 * archive. ConfiguratorDriverContext refers to this type when its class is initialised.
 */
public final class InstalledDrivers
    extends NsConfigurableObject
    implements InstalledDriversConstants
{
    public String getDefaultText()
    {
        return "Installed Drivers";
    }

    public String getDefaultIcon()
    {
        return "icons/folder.gif";
    }

    /**
     * Only DeviceDriverType is accepted (named by string, as the other folder types do).
     */
    public void populateAcceptsVector( Vector v )
    {
        v.addElement( new AcceptsObject( "com.ixrolio.optivity.configurator.types.DeviceDriverType",
            -1, 0, 0x1fL ));
    }

    public boolean isAbstract()
    {
        return false;
    }
}  // InstalledDrivers
