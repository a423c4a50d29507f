package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

//
// InterfaceBGP
// BGP
//

/**
 * Inheritance: InterfaceIPRoutingProtocol
 */
public final class InterfaceBGP extends NsConfigurableObject implements InterfaceBGPConstants {
/**
 * Abstract class
 */
    public boolean isAbstract() {
        return true;
    }

    public String getDefaultText() {
        return "BGP";
    }


    static Class interfaceIPRoutingProtocolClass;

    /**
     * classForName turns a missing class into NoClassDefFoundError. That error escapes the static
     * initializer, so InterfaceBGP itself fails to initialize.
     */
    private static final Class[] baseClasses  = {
       interfaceIPRoutingProtocolClass == null ?
       interfaceIPRoutingProtocolClass =
       classForName ("com.jalrilor.configurator.common.types.InterfaceIPRoutingProtocol") :
       interfaceIPRoutingProtocolClass };

    public Class[] inheritsFrom(){
        // Every call returns this same shared array.
        return baseClasses;
    }


    static Class classForName(String name) {
        Class ret;
        try {
          ret = Class.forName(name);
        } catch (ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }
        return ret;
    }
}
