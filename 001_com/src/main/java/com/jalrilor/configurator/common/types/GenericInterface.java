/*
 * Catch-all interface type placed under Interface. It adds one free-text Interface Type property,
 * so interfaces without a dedicated type can still be configured.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.PropertySet;

public final class GenericInterface extends NsConfigurableObject implements GenericInterfaceConstants
{
    private static final Class[] baseClasses = {
        Interface.class};

    public Class[] inheritsFrom()
    {
        return baseClasses;
    }

    /**
     * There is no getDefaultText override here, so the label is inherited from
     * NsConfigurableObject.
     */
    public String getDefaultIcon()
    {
	return "icons/serial_interface.gif";
    }

    public String getHelpText(int psetID, String fieldID)
    {
	if (fieldID.equals(INTERFACE_TYPE__INTERFACE_TYPE))
		return "Specify the interface type.  This field is used to allow you to configure interfaces that Jalrilor does not yet support.";
	else
		return null;

    }

    public void populatePropertySet(
	PropertySet ps)
    {
	// Property and field share INTERFACE_TYPE, giving INTERFACE_TYPE.INTERFACE_TYPE for help
	// lookups. The 0L argument selects a different constructor overload from GenericFolder's
	// three-argument fields.
	ps.addElement(new NsSingleProperty(INTERFACE_TYPE, "Interface Type",
		new NsTextPropertyField(INTERFACE_TYPE, "Interface Type", "", 0L)));
    }

	public boolean isAbstract()
	{
		return true;
	}
}
