/*
 * Abstract configurable type that gives the types built on it a single Clock Source choice
 * property, plus help text for that one field.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class SerialClockSource
	extends NsConfigurableObject
	implements SerialClockSourceConstants
{
	public boolean isAbstract()
	{
		return true;
	}
	
	public String getHelpText(int instanceId, java.lang.String fieldId)
	{
		if (fieldId.equals(CLOCK_SOURCE__CLOCK_SOURCE)) {
			return "Specifies source of the clock on this interface.";
		}
		return null;
	}
	
	public void populatePropertySet(PropertySet propertySet)
	{
		// Two choices, internal and external, with external selected. The NsSingleProperty gets an
		// empty string as its fourth argument.
		Vector choices_CLOCK_SOURCE = new Vector();
		choices_CLOCK_SOURCE.addElement("internal");
		choices_CLOCK_SOURCE.addElement("external");
		propertySet.addElement(new NsSingleProperty(CLOCK_SOURCE, "Clock Source", new NsChoicePropertyField(CLOCK_SOURCE, "Clock Source", choices_CLOCK_SOURCE, "external", 0L), ""));
	}
}
