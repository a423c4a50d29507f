package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class EncapsulationType extends NsConfigurableObject implements
		EncapsulationTypeConstants {
	public Class[] inheritsFrom() {
		return baseClasses;
	}

	public boolean isAbstract() {
		return true;
	}

	/**
	 * Protocol is looked up by name during class initialization, so a missing class fails here as
	 * NoClassDefFoundError.
	 */
	private static final Class[] baseClasses = { EncapsulationType.protocolClass == null ? (protocolClass = loadClass("com.jalrilor.configurator.common.types.Protocol"))
			: EncapsulationType.protocolClass
	};

	/**
	 * Keep this without an initializer. Static initializers run in textual order, so an explicit
	 * null would reset the value stored above.
	 */
	static Class protocolClass;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
