/*
 * Marks encapsulation as an abstract configurable object type; inheritsFrom reports Protocol as
 * its only base class.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class EncapsulationType extends NsConfigurableObject implements
		EncapsulationTypeConstants {
	public Class[] inheritsFrom() {
		return baseClasses;
	}

	public boolean isAbstract() {
		return true;
	}

	private static final Class[] baseClasses = { Protocol.class
	};
}
