/*
 * Concrete configurable type for a script, labelled Script with a gears icon, whose property set
 * holds one SCRIPT property wrapping a multi-line TEXT field.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsMultiLineTextPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;

/**
 * 
 * Configurable object for script objects
 * 
 */
public final class ScriptObject 
	extends NsConfigurableObject
	implements ScriptObjectConstants
{
	
	public String getDefaultText()
	{
		return "Script";
	}
	
	public String getDefaultIcon()
	{
		return "icons/gears.gif";
	}
	
	/**
	 * Help is keyed by the property id and field id joined with a dot, as in SCRIPT.TEXT. Any
	 * other id yields null, and fieldId must be non-null because equals is called on it.
	 */
	public String getHelpText(int instanceId, java.lang.String fieldId)
	{
		if (fieldId.equals(SCRIPT__TEXT)) {
			return "SCRIPT__TEXT";
		}
		return null;
	}
	
	public void populatePropertySet(PropertySet propertySet)
	{
		propertySet.addElement(new NsSingleProperty(SCRIPT, "A Script", new NsMultiLineTextPropertyField(TEXT, "", "")));
	}
	
	public boolean isAbstract()
	{
		return false;
	}
	
}
