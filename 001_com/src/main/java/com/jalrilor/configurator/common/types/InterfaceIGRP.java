/*
 * Declares an abstract node labelled IGRP under InterfaceIPRoutingProtocol, with no properties or
 * help text of its own.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class InterfaceIGRP
extends		NsConfigurableObject
implements	InterfaceIGRPConstants {
	private static final Class [] baseClasses = {
		InterfaceIPRoutingProtocol.class
	};

	public Class [] inheritsFrom() {
		return baseClasses;
	}

	public boolean isAbstract() {
		return true;
	}

	public String getDefaultText() {
		return "IGRP";
	}
}
