/*
 * Abstract sub-interface type derived from SerialInterface. populatePropertySet first adjusts
 * INTERFACE_NUMBER fields that it never adds itself. It then appends a numeric sub-interface
 * number and a multipoint or point-to-point mode choice, and getHelpText describes both of those
 * fields.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class SerialSubInterface
	extends NsConfigurableObject
	implements SerialSubInterfaceConstants
{
	private static final Class[] baseClasses =
	{
		SerialInterface.class,
	};
	
	public Class[] inheritsFrom()
	{
		return baseClasses;
	}
	
	public String getDefaultText()
	{
		return "Serial Sub Interface";
	}
	
	public String getDefaultIcon()
	{
		return "icons/serial_interface.gif";
	}
	
	public boolean isAbstract()
	{
		return true;
	}
	
	public String getHelpText(int instanceId, java.lang.String fieldId)
	{
		if (fieldId.equals(SUB_INTERFACE_MODE__SUB_INTERFACE_MODE)) {
			return "The sub-interface mode. Choices are multipoint or point-to-point.";
		} else if (fieldId.equals(SUB_INTERFACE_NUMBER__SUB_INTERFACE_NUMBER)) {
			return "The sub-interface number.";
		}
		return null;
	}
	
	public void populatePropertySet(PropertySet propertySet)
	{
		// This method never adds these ids, so the calls rely on propertySet already holding the
		// INTERFACE_NUMBER property. The interface number value is also blanked.
		propertySet.setFlag("INTERFACE_NUMBER.INTERFACE_NUMBER", 2L);
		propertySet.setFlag("INTERFACE_NUMBER.SLOT_NUMBER", 2L);
		propertySet.setValue("INTERFACE_NUMBER.INTERFACE_NUMBER", "");
		Vector value_SUB_INTERFACE_NUMBER = new Vector();
		// The span runs from 1 up to 4294967295, the largest unsigned 32-bit value, and 1 is the
		// first numeric argument.
		value_SUB_INTERFACE_NUMBER.addElement(new NumericField(SUB_INTERFACE_NUMBER, "Sub Interface Number", 10, true, 1L, 1L, 4294967295L, 0L));
		propertySet.addElement(new NsSingleProperty(SUB_INTERFACE_NUMBER, "Sub Interface Number", value_SUB_INTERFACE_NUMBER));
		// Passed as the mode property's fourth argument. The number property uses the
		// three-argument constructor and gets none.
		String sid_SUB_INTERFACE_MODE = "Frame Relay";
		Vector choices_SUB_INTERFACE_MODE = new Vector();
		choices_SUB_INTERFACE_MODE.addElement("multipoint");
		choices_SUB_INTERFACE_MODE.addElement("point-to-point");
		propertySet.addElement(new NsSingleProperty(SUB_INTERFACE_MODE, "Sub Interface Mode", new NsChoicePropertyField(SUB_INTERFACE_MODE, "Mode", choices_SUB_INTERFACE_MODE, "multipoint"), sid_SUB_INTERFACE_MODE));
	}
	
}
