package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Vertex of type 'Network Protocol'.
 */

public final class NetworkProtocol extends NsConfigurableObject
	implements NetworkProtocolConstants {

	/**
	 * An array of <code>Class</code> objects representing those classes 
	 * from which <code>NetworkProtocol</code> inherits.
	 */
	private static final Class baseClasses[] = {
		(NetworkProtocol.protocolClass == null ? (protocolClass = loadClass("com.jalrilor.configurator.common.types.Protocol")) : NetworkProtocol.protocolClass)
	};
	/**
	 * Keep this field without an initializer. The baseClasses initializer above assigns it, and an
	 * explicit "= null" here would run later and clear it.
	 */
	static Class protocolClass;
	
	/**
	 * Constructor for this class.
	 */
	public NetworkProtocol() {
		super();
	}

	/**
	 * Returns the shared static array itself, so callers must not modify it.
	 */
	public Class[] inheritsFrom() {
		return baseClasses;
	}
	
	public boolean isAbstract() {
		return true;
	}

	
	/**
	 * A missing class surfaces as NoClassDefFoundError and aborts initialization of
	 * NetworkProtocol.
	 */
	static Class loadClass(String className) {
			try {
				return Class.forName(className);
			} catch(ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
	}
}
