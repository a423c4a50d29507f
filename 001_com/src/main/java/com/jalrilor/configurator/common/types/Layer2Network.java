/*
 * Describes a configurable type that reports itself as abstract, names Network as its only base,
 * and gives a token-ring LAN icon.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class Layer2Network
    extends NsConfigurableObject
    implements Layer2NetworkConstants
{
    /**
     * A single-entry array of base types, returned unchanged by inheritsFrom.
     */
    private static final Class baseClasses[] = 
    {
        Network.class
    };

    public Class[] inheritsFrom()
    {
        return baseClasses;
    }

    public String getDefaultIcon()
    {
        return "icons/token_ring_lan.gif";
    }

    public boolean isAbstract()
    {
        return true;
    }
}
