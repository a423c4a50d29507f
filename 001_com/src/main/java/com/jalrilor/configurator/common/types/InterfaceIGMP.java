package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Abstract IGMP node whose parent is ManagementProtocol rather than an interface routing type. It
 * adds no properties or help text of its own.
 */
public final class InterfaceIGMP
extends		NsConfigurableObject
implements	InterfaceIGMPConstants {
	static Class managementProtocolClass;
	private static final Class [] baseClasses = {
		managementProtocolClass == null
			? (managementProtocolClass = loadClass("com.jalrilor.configurator.common.types.ManagementProtocol"))
			: managementProtocolClass
	};

	public Class [] inheritsFrom() {
		return baseClasses;
	}

	public boolean isAbstract() {
		return true;
	}

	public String getDefaultText() {
		return "IGMP";
	}

	public interface Constants extends ManagementProtocolConstants {
	}
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
