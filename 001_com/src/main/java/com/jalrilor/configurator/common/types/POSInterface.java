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
		Interface.class
	};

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

	
}
