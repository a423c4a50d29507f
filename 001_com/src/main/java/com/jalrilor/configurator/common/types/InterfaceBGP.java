/*
 * Marks BGP as an abstract configurable type whose only declared base is
 * InterfaceIPRoutingProtocol; this class adds no properties, help text or validation of its own.
 */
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


    private static final Class[] baseClasses  = {
       InterfaceIPRoutingProtocol.class };

    public Class[] inheritsFrom(){
        return baseClasses;
    }

}
