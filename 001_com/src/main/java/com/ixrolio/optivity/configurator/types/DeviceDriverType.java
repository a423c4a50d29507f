package com.ixrolio.optivity.configurator.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.PropertySet;

/**
 * An installed device driver, as an object of the server's tree. Its DRIVER.ARCHIVE field is the
 * path of the driver archive; ConfiguratorDriverContext watches these objects and installs the
 * archive again when the field changes.
 */
public final class DeviceDriverType
    extends NsConfigurableObject
    implements DeviceDriverTypeConstants
{
    public String getDefaultText()
    {
        return "Device Driver";
    }

    public String getDefaultIcon()
    {
        return "icons/folder.gif";
    }

    public void populatePropertySet( PropertySet aSet )
    {
        aSet.addElement( new NsSingleProperty( DRIVER, "Driver",
            new NsTextPropertyField( ARCHIVE, "Driver Archive", "" )));
    }

    public boolean isAbstract()
    {
        return false;
    }
}  // DeviceDriverType
