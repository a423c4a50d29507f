package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Vertex of type 'POS Interface'.
 */

public final class POSInterface extends NsConfigurableObject
	implements POSInterfaceConstants {

	/**
	 * An array of <code>Class</code> objects representing those classes 
	 * from which <code>POSInterface</code> inherits.
	 */
	private static final Class baseClasses[] = {
		(POSInterface.interfaceClass == null ? (interfaceClass = loadClass("com.jalrilor.configurator.common.types.Interface")) : POSInterface.interfaceClass)
	};
	/**
	 * Keep this field without an initializer. The baseClasses initializer assigns it first, and an
	 * explicit "= null" here would run later and clear it.
	 */
	static Class interfaceClass;

	/**
	 * Constructor for this class.
	 */
	public POSInterface() {
		super();
	}

	/**
	 * Returns the shared static array itself, not a copy, so callers must not change it.
	 */
	public Class[] inheritsFrom() {
		return baseClasses;
	}

	

	public String getDefaultText(){
		return "POS";
	}	

	public String getDefaultIcon(){
		return "icons/fddi_interface.gif";
	}	
	
	public boolean isAbstract() {
		return true;
	}

	
	/**
	 * A missing class surfaces as NoClassDefFoundError and aborts initialization of POSInterface.
	 */
	static Class loadClass(String className) {
			try {
				return Class.forName(className);
			} catch(ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
	}
	
}
