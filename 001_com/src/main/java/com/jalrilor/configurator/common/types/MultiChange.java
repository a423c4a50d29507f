/*
 * Describes a configurable object with a fixed default label and a folder icon.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Vertex of type 'Multi Change'.
 */

public final class MultiChange extends NsConfigurableObject
	implements MultiChangeConstants {

	
	
	/**
	 * Constructor for this class.
	 */
	public MultiChange() {
		super();
	}

	
	public String getDefaultText(){
		return "Multi-Change Object";
	}

	public String getDefaultIcon(){
		return "icons/folder.gif";
	}
	
	/**
	 * Returns false, so this type is concrete, unlike most sibling types here.
	 */
	public boolean isAbstract() {
		return false;
	}
}
