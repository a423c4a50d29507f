package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Abstract IPX RIP type that only names its base type and default text. It defines no properties
 * or help text of its own.
 */
public final class InterfaceIPX_RIP extends NsConfigurableObject
    implements 
InterfaceIPX_RIPConstants     {

    static Class interfaceIPXRoutingProtocolClass;
    /**
     * Runs once during class initialisation, when the field is still null, and caches the
     * looked-up class.
     */
    private static final Class [] baseClasses = {
null == interfaceIPXRoutingProtocolClass ? (interfaceIPXRoutingProtocolClass = 
classForName("com.jalrilor.configurator.common.types.InterfaceIPXRoutingProtocol")) : interfaceIPXRoutingProtocolClass     };
    public Class[] inheritsFrom() { return baseClasses; }

    public String getDefaultText() {
      return "IPX RIP";
    }

    public boolean isAbstract() { 
        return true;

    }

    static Class classForName( final String className) {
        try {
            return Class.forName( className );
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError( ex.getMessage());
        }

    }

}
