package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Edge of type 'Routing Relationship'.
 */

public final class RoutingRelationship extends NsConfigurableObject
	implements RoutingRelationshipConstants {

	/**
	 * An array of <code>Class</code> objects representing those classes 
	 * from which <code>RoutingRelationship</code> inherits.
	 */
	private static final Class baseClasses[] = {
		Relationship.class
	};
	
	/**
	 * Constructor for this class.
	 */
	public RoutingRelationship() {
		super();
	}

	public Class[] inheritsFrom() {
		return baseClasses;
	}
	
	public boolean isAbstract() {
		return true;
	}

	
}
