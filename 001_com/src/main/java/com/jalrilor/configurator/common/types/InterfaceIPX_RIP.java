/*
 * Declares the abstract IPX RIP interface type, which adds no properties or help text of its own
 * and only names its parent and default label.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class InterfaceIPX_RIP extends NsConfigurableObject
    implements 
InterfaceIPX_RIPConstants     {

    private static final Class [] baseClasses = {
InterfaceIPXRoutingProtocol.class     };
    public Class[] inheritsFrom() { return baseClasses; }

    public String getDefaultText() {
      return "IPX RIP";
    }

    public boolean isAbstract() { 
        return true;

    }

}
