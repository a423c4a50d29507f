/*
 * Describes a configurable type that reports itself as abstract, names Interface as its only base,
 * and gives default text and an Ethernet interface icon.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class LoopbackInterface
    extends NsConfigurableObject
    implements LoopbackInterfaceConstants
{
    private static final Class baseClasses[] = 
    {
        Interface.class
    };

    public Class[] inheritsFrom()
    {
        return baseClasses;
    }

    /**
     * Supplies the fixed label "Loopback" as the default text.
     */
    public String getDefaultText()
    {
        return "Loopback";
    }

    public String getDefaultIcon()
    {
        return "icons/ethernet_interface.gif";
    }

    public boolean isAbstract()
    {
        return true;
    }
}
