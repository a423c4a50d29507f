/*
 * Marks an abstract configurable type whose one listed base type is DeviceNetworkProtocol.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class DeviceIPXNetworkProtocol extends NsConfigurableObject implements DeviceIPXNetworkProtocolConstants
{
    private final static Class[] baseClasses = new Class[]{DeviceNetworkProtocol.class};


    public Class[] inheritsFrom()
    {
        return baseClasses;
    }
    public boolean isAbstract()
    {
        return true;
    }
    /**
     * Gives the fixed label IPX for every instance, since no state is consulted.
     */
    public String getDefaultText()
    {
        return "IPX";
    }
}
