/*
 * Marks an abstract configurable type whose one listed base type is DeviceRoutingProtocol,
 * returned by inheritsFrom.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class DeviceIPXRoutingProtocol extends NsConfigurableObject implements DeviceIPXRoutingProtocolConstants
{
    /**
     * Shared by all instances of the class.
     */
    private final static Class[] baseClasses = new Class[]{DeviceRoutingProtocol.class};


    public Class[] inheritsFrom()
    {
        return baseClasses;
    }
    public boolean isAbstract()
    {
        return true;
    }
}
