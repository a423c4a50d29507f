/*
 * Fast Ethernet type placed under EthernetInterface, with its own label and icon.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.PropertySet;

public final class FastEthernetInterface extends NsConfigurableObject implements FastEthernetInterfaceConstants {

    private static final Class[] baseClasses ={
        EthernetInterface.class};

    public Class[] inheritsFrom()
    {
        return baseClasses;
    }

    public String getDefaultText()
    {
	return "Fast Ethernet";
    }

        public String getDefaultIcon()
        {
                return "icons/eth100.gif";
        }

	/**
	 * Empty override, so calling it on this type leaves the set unchanged.
	 */
	public void populatePropertySet(
		PropertySet ps)
	{
	}

	public boolean isAbstract()
	{
		return true;
	}
}
