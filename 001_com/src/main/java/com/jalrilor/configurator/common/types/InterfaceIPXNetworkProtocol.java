/*
 * Declares the abstract node labelled IPX under InterfaceNetworkProtocol, a sibling of the IP node
 * that adds no properties, help text or validation.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class InterfaceIPXNetworkProtocol
extends		NsConfigurableObject
implements	InterfaceIPXNetworkProtocolConstants {
	private static final Class [] baseClasses = {
		InterfaceNetworkProtocol.class
	};

	public Class [] inheritsFrom() {
		return baseClasses;
	}

	public boolean isAbstract() {
		return true;
	}

	public String getDefaultText() {
		return "IPX";
	}
}
