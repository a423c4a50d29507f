/*
 * Marks an abstract configurable type whose single listed base type, returned by inheritsFrom, is
 * DeviceRoutingProtocol.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class DeviceIPRoutingProtocol extends NsConfigurableObject implements DeviceIPRoutingProtocolConstants
{

    /**
     * Held once per class and returned as is on every call.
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
