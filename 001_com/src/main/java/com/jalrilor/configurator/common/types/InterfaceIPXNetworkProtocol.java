package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Abstract IPX node under InterfaceNetworkProtocol, the sibling of the IP node. It declares no
 * properties or help text.
 */
public final class InterfaceIPXNetworkProtocol
extends		NsConfigurableObject
implements	InterfaceIPXNetworkProtocolConstants {
	static Class interfaceNetworkProtocolClass;
	private static final Class [] baseClasses = {
		interfaceNetworkProtocolClass == null
			? (interfaceNetworkProtocolClass = loadClass("com.jalrilor.configurator.common.types.InterfaceNetworkProtocol"))
			: interfaceNetworkProtocolClass
	};

	public Class [] inheritsFrom() {
		return baseClasses;
	}

	public boolean isAbstract() {
		return true;
	}

	public String getDefaultText() {
		return "IPX";
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
