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
		(RoutingRelationship.relationshipClass == null ? (relationshipClass = loadClass("com.jalrilor.configurator.common.types.Relationship")) : RoutingRelationship.relationshipClass)
	};
	/**
	 * Keep this field without an initializer. The baseClasses initializer assigns it first, and an
	 * explicit "= null" here would run later and clear it.
	 */
	static Class relationshipClass;
	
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

	
	/**
	 * A missing class surfaces as NoClassDefFoundError and aborts initialization of
	 * RoutingRelationship.
	 */
	static Class loadClass(String className) {
			try {
				return Class.forName(className);
			} catch(ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
	}
}
