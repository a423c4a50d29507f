package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Edge of type 'Relationship'.
 */

public final class Relationship extends NsConfigurableObject
	implements RelationshipConstants {
	
	/**
	 * Constructor for this class.
	 */
	public Relationship() {
		super();
	}

	/**
	 * Abstract base named by Network and RoutingRelationship in their baseClasses.
	 */
	public boolean isAbstract() {
		return true;
	}
}
