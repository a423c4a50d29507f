package com.ixrolio.optivity.ncs.drivers.core.model;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * The core driver's abstract type of the things a scheduled password update may be given
 * (ScheduledPasswordUpdate accepts it by name). Compiled here so the server can load it by name
 * when no driver archive defines it (.nml).
 */
public final class Entity extends NsConfigurableObject
    implements EntityConstants
{
    public String getDefaultText()
    {
        return "Entity";
    }

    public boolean isAbstract()
    {
        return true;
    }
}
