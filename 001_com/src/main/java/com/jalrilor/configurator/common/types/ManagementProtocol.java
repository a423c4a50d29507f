package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class ManagementProtocol
    extends NsConfigurableObject
    implements ManagementProtocolConstants
{
    /**
     * Static initializers run in textual order, so protocolClass is still null here and Protocol
     * is always loaded. A missing Protocol class fails initialization of this class.
     */
    private static final Class baseClasses[] = 
    {
        ManagementProtocol.protocolClass == null ? (protocolClass = loadClassByName("com.jalrilor.configurator.common.types.Protocol")) : ManagementProtocol.protocolClass
    };
    /**
     * This field has no initializer, so the value assigned above is kept.
     */
    static Class protocolClass;

    public Class[] inheritsFrom()
    {
        return baseClasses;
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
