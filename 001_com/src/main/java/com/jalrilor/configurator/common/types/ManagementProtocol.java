/*
 * Describes a configurable type that reports itself as abstract and names Protocol as its only
 * base; it sets no icon or text.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class ManagementProtocol
    extends NsConfigurableObject
    implements ManagementProtocolConstants
{
    /**
     * A single-entry array of base types, returned unchanged by inheritsFrom.
     */
    private static final Class baseClasses[] = 
    {
        Protocol.class
    };

    public Class[] inheritsFrom()
    {
        return baseClasses;
    }

    public boolean isAbstract()
    {
        return true;
    }
}
