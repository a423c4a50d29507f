/*
 * Describes a concrete notes type with one property, NOTES. That property holds one multi-line
 * text field, also named NOTES, and has matching help text.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsMultiLineTextPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;

/**
 * Vertex of type 'Object Notes'.
 */

public final class ObjectNotes extends NsConfigurableObject
	implements ObjectNotesConstants {

	
	/**
	 * Constructor for this class.
	 */
	public ObjectNotes() {
		super();
	}

	public String getDefaultText(){
		return "Notes";
	}
	
	public String getDefaultIcon(){
		return "icons/ios_extensions.gif";
	}
	
	
	/**
	 * Returns help only for the dotted key NOTES.NOTES, which is the property id, a dot and the
	 * field id. Any other field gets null, and a null field throws NullPointerException.
	 */
	public String getHelpText(int level, String field) {
		
		if(field.equals(NOTES__NOTES))
			return ("This is a free-form text area where you can keep notes about this object.  These notes will be output as comments in the Distribution.");
			
		return null;
	}
	
	/**
	 * Uses the NsSingleProperty form that takes one field directly instead of a Vector.
	 */
	public void populatePropertySet(PropertySet propertySet){
		propertySet.addElement(new NsSingleProperty(NOTES,
													"Notes",
													new NsMultiLineTextPropertyField(NOTES, "", "User Notes.")
												   )
							  );
													
	}

	public boolean isAbstract() {
		return false;
	}

}
