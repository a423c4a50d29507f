/*
 * Registers IP as an abstract configurable type under DeviceNetworkProtocol, labelled "IP", and
 * adds no properties, help text or validation here.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class DeviceIPNetworkProtocol
    extends NsConfigurableObject
    implements DeviceIPNetworkProtocolConstants {
    
    private static final Class[] baseClasses = { DeviceNetworkProtocol.class };

    public Class[] inheritsFrom() {
	return baseClasses;
    }

    public boolean isAbstract () {
	return true;
    }

    public String getDefaultText () {
	return "IP";
    }

}
