/*
 * Abstract hub type with only a label and icon; unlike the interface types, it declares no
 * inheritsFrom base.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class EthernetHub extends NsConfigurableObject implements EthernetHubConstants {

        public String getDefaultText()
        {
                return "Ethernet Hub";
        }

        public String getDefaultIcon()
        {
                return "icons/router.gif";
        }

	public boolean isAbstract()
	{
		return true;
	}
}
