package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class LoopbackInterface
    extends NsConfigurableObject
    implements LoopbackInterfaceConstants
{
    /**
     * Static initializers run in textual order, so interfaceClass is still null here and Interface
     * is always loaded. A missing Interface class fails initialization of this class.
     */
    private static final Class baseClasses[] = 
    {
        LoopbackInterface.interfaceClass == null ? (interfaceClass = loadClassByName("com.jalrilor.configurator.common.types.Interface")) : LoopbackInterface.interfaceClass
    };
    /**
     * This field has no initializer, so the value assigned above is kept.
     */
    static Class interfaceClass;

    public Class[] inheritsFrom()
    {
        return baseClasses;
    }

    /**
     * Fixed label, the same for every instance.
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
