/*
 * Declares the abstract node labelled Interface-level IPX Routing under InterfaceRoutingProtocol,
 * in one-line form, with no properties of its own.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class InterfaceIPXRoutingProtocol
extends		NsConfigurableObject
implements	InterfaceIPXRoutingProtocolConstants {
	private static final Class [] baseClasses = {InterfaceRoutingProtocol.class};
	public Class[] inheritsFrom() {return baseClasses;}
	public String getDefaultText() {return "Interface-level IPX Routing";}
	public boolean isAbstract() {return true;}
}
