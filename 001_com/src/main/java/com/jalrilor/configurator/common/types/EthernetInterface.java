/*
 * Ethernet interface type placed under Interface. Its set-up changes the MOP field by id instead
 * of adding properties, and it supplies MTU help text.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.PropertySet;

public final class EthernetInterface extends NsConfigurableObject implements EthernetInterfaceConstants {

    private static final Class[] baseClasses = {
        Interface.class};

    public Class[] inheritsFrom()
    {
        return baseClasses;
    }

	public boolean isAbstract()
	{
		return true;
	}

    public String getDefaultText()
    {
        return "Ethernet";
    }

    public String getDefaultIcon()
    {
        return "icons/ethernet_interface.gif";
    }

    /**
     * Unknown ids get null; MTU.MTU has help text even though this class adds no MTU property
     * itself.
     */
    public String getHelpText(int psetID,String fieldID)
    {
	if (fieldID.equals(MOP_ENABLED__ENABLED))
		return "";
	else	if (fieldID.equals(MTU__MTU))
		return "Maximum Transmission Unit (maximum packet size) in bytes.";
	else
		return null;

    }

    public void populatePropertySet(
        PropertySet propset)
    {
	// Default and current value are both set to true, so the field starts equal to its default.
	// Flag 128 is then cleared on that same field.
	propset.setDefaultValue(MOP_ENABLED__ENABLED, "true");
	propset.setValue(MOP_ENABLED__ENABLED, "true");
	propset.unsetFlag(MOP_ENABLED__ENABLED,128);
    }
}
