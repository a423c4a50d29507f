/*
 * Interface for an entry that exposes a PropertySet, a name and an icon string.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.PropertySet;

public interface IPropertyEntry {
    public PropertySet getPropertySet();

    public String getName();

    public String getIcon();
}
