/*
 * Describes an abstract interface type with a fixed label and icon, but no properties and no help
 * text.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.PropertySet;

/**
 * Vertex of type 'Null Interface'.
 */

public final class NullInterface extends NsConfigurableObject
	implements NullInterfaceConstants {

	/**
	 * Constructor for this class.
	 */ 
	public NullInterface() {
		super();
	}
	
	
	
	public String getDefaultText(){
		return "Null Interface";
	}

	public String getDefaultIcon(){
		return "icons/serial_interface.gif";
	}
	
	/**
	 * Returns null for every level and field, so no field has help.
	 */
	public String getHelpText(int level, String field) {
		return null;	
	}
	
	/**
	 * Adds nothing, leaving the property set as it was passed in.
	 */
	public void populatePropertySet(PropertySet propertySet){
	}

	public boolean isAbstract() {
			return true;
	}

}
