package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Vertex of type 'Routing Protocol'.
 */

public final class RoutingProtocol extends NsConfigurableObject
	implements RoutingProtocolConstants {

	/**
	 * An array of <code>Class</code> objects representing those classes 
	 * from which <code>RoutingProtocol</code> inherits.
	 */
	private static final Class baseClasses[] = {
		Protocol.class
	};
	
	/**
	 * Constructor for this class.
	 */
	public RoutingProtocol() {
		super();
	}

	/**
	 * Returns the one shared static array, not a copy, so callers must not modify it.
	 */
	public Class[] inheritsFrom() {
		return baseClasses;
	}

	public String getDefaultText(){
		return "Routing Protocol";
	}
	
	public String getDefaultIcon(){
		return "icons/routing_protocol.gif";
	}
	
	public boolean isAbstract() {
		return true;
	}

	
}
