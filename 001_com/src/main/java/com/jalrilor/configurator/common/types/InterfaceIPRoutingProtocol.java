/*
 * Declares the abstract node labelled Interface-level IP Routing, listed under
 * InterfaceRoutingProtocol and named as the base of InterfaceEIGRP and InterfaceIGRP.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class InterfaceIPRoutingProtocol
extends		NsConfigurableObject
implements	InterfaceIPRoutingProtocolConstants {
	private static final Class [] baseClasses = {
		InterfaceRoutingProtocol.class
	};

	public Class [] inheritsFrom() {
		return baseClasses;
	}

	public String getDefaultText() {
		return "Interface-level IP Routing";
	}

	public boolean isAbstract() {
		return true;
	}
}
