/*
 * Describes a configurable object type labelled "VTY Line". It reports itself abstract and leaves
 * its property set empty.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.PropertySet;

/** Abstract base type for VTY lines. */
public final class VtyLine extends NsConfigurableObject implements VtyLineConstants
{
    public String getDefaultText()
    {
        return "VTY Line";
    }

    public boolean isAbstract()
    {
        return true;
    }
    
    public void populatePropertySet(PropertySet set)
    {
    }
}
