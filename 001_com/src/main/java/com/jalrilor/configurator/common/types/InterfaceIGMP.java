/*
 * Declares an abstract node labelled IGMP whose only listed base is ManagementProtocol; its nested
 * Constants adds nothing to ManagementProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class InterfaceIGMP
extends		NsConfigurableObject
implements	InterfaceIGMPConstants {
	private static final Class [] baseClasses = {
		ManagementProtocol.class
	};

	public Class [] inheritsFrom() {
		return baseClasses;
	}

	public boolean isAbstract() {
		return true;
	}

	public String getDefaultText() {
		return "IGMP";
	}

	public interface Constants extends ManagementProtocolConstants {
	}
}
