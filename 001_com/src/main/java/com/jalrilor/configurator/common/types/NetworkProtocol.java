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
		Protocol.class
	};
	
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

	
}
