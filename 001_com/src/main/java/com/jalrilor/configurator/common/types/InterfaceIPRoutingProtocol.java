package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Abstract interface-level IP routing node under InterfaceRoutingProtocol. InterfaceEIGRP and
 * InterfaceIGRP both name this class as their parent.
 */
public final class InterfaceIPRoutingProtocol
extends		NsConfigurableObject
implements	InterfaceIPRoutingProtocolConstants {
	static Class routingProtocolClass;
	private static final Class [] baseClasses = {
		routingProtocolClass == null
			? (routingProtocolClass = loadClass("com.jalrilor.configurator.common.types.InterfaceRoutingProtocol"))
			: routingProtocolClass
	};

	public Class [] inheritsFrom() {
		return baseClasses;
	}

	public String getDefaultText() {
		return "Interface-level IP Routing";
	}

	public boolean isAbstract() {
		return true;
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
