package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class Layer3Network
    extends NsConfigurableObject
    implements Layer3NetworkConstants
{
    /**
     * Static initializers run in textual order, so networkClass is still null here and Network is
     * always loaded. A missing Network class fails initialization of this class.
     */
    private static final Class baseClasses[] = 
    {
        Layer3Network.networkClass == null ? (networkClass = loadClassByName("com.jalrilor.configurator.common.types.Network")) : Layer3Network.networkClass
    };
    /**
     * This field has no initializer, so the value assigned above is kept.
     */
    static Class networkClass;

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

    // Resolves a class by name, turning a missing class into a linkage error.
    static Class loadClassByName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException _ex)
        {
            throw new NoClassDefFoundError(_ex.getMessage());
        }
    }
}
