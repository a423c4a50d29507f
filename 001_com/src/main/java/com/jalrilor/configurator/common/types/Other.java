/*
 * Describes an abstract type labelled Other that names itself as its palette parent.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Vertex of type 'Other'.
 */

public final class Other extends NsConfigurableObject
	implements OtherConstants {

	/**
	 * Constructor for this class.
	 */
	public Other() {
		super();
	}

	/**
	 * Returns this class's own fully qualified name, as Protocol does for itself.
	 */
	public String inheritancePaletteParent(){
		return "com.jalrilor.configurator.common.types.Other";
	}
	
	public String getDefaultText(){
		return "Other";
	}
	
	public boolean isAbstract() {
		return true;
	}

}
