/*
 * Describes a configurable object type shown as "Virtual" with a serial-interface icon. It reports
 * itself abstract, returns null help text for every field and adds nothing to its property set, so
 * it contributes only display defaults.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.PropertySet;

/** Abstract base type for virtual interfaces. */
public final class VirtualInterface extends NsConfigurableObject implements VirtualInterfaceConstants
{
    public boolean isAbstract()
    {
        return true;
    }

    public String getDefaultText()
    {
        return "Virtual";
    }

    public String getDefaultIcon()
    {
        return "icons/serial_interface.gif";
    }

    public String getHelpText(int childNum, String ident)
    {
        return null;
    }
    
    public void populatePropertySet(PropertySet set)
    {
    }
}
