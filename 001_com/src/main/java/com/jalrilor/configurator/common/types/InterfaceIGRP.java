package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Abstract IGRP node under InterfaceIPRoutingProtocol. Unlike the EIGRP node, it declares no
 * properties or help text of its own.
 */
public final class InterfaceIGRP
extends		NsConfigurableObject
implements	InterfaceIGRPConstants {
	static Class interfaceIPRoutingProtocolClass;
	private static final Class [] baseClasses = {
		interfaceIPRoutingProtocolClass == null
			? (interfaceIPRoutingProtocolClass = loadClass("com.jalrilor.configurator.common.types.InterfaceIPRoutingProtocol"))
			: interfaceIPRoutingProtocolClass
	};

	public Class [] inheritsFrom() {
		return baseClasses;
	}

	public boolean isAbstract() {
		return true;
	}

	public String getDefaultText() {
		return "IGRP";
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
