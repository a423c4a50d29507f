package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Edge of type 'Network'.
 */

public final class Network extends NsConfigurableObject
	implements NetworkConstants {

	/**
	 * An array of <code>Class</code> objects representing those classes 
	 * from which <code>Network</code> inherits.
	 */
	private static final Class baseClasses[] = {
		Relationship.class
	};
	
	/**
	 * Constructor for this class.
	 */
	public Network() {
		super();
	}

	public Class[] inheritsFrom() {
		return baseClasses;
	}
	
	public boolean isAbstract() {
		return true;
	}

	
}
