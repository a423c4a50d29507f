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
		(Network.relationshipClass == null ? (relationshipClass = loadClass("com.jalrilor.configurator.common.types.Relationship")) : Network.relationshipClass)
	};
	/**
	 * Keep this field without an initializer. It is declared after baseClasses, so the baseClasses
	 * initializer assigns it first, and an explicit "= null" here would run afterwards and clear
	 * it.
	 */
	static Class relationshipClass;
	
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

	
	/**
	 * A missing class becomes NoClassDefFoundError, which is an Error, so initialization of
	 * Network fails instead of producing a null base class.
	 */
	static Class loadClass(String className) {
			try {
				return Class.forName(className);
			} catch(ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
	}
	
}
