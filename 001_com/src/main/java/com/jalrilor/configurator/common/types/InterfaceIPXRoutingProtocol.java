package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class InterfaceIPXRoutingProtocol
extends		NsConfigurableObject
implements	InterfaceIPXRoutingProtocolConstants {
	static Class routingProtocolClass;
	/**
	 * Uses the same cached lookup as the other types: a missing InterfaceRoutingProtocol raises
	 * NoClassDefFoundError when this class initialises.
	 */
	private static final Class [] baseClasses = {routingProtocolClass == null ? (routingProtocolClass = loadClass("com.jalrilor.configurator.common.types.InterfaceRoutingProtocol")) : routingProtocolClass};
	public Class[] inheritsFrom() {return baseClasses;}
	public String getDefaultText() {return "Interface-level IPX Routing";}
	public boolean isAbstract() {return true;}
	static Class loadClass(String className) {try {return Class.forName(className);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}}
}
