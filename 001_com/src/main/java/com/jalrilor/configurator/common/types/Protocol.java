package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Vertex of type 'Protocol'.
 */

public final class Protocol extends NsConfigurableObject
	implements ProtocolConstants {
	
	/**
	 * Constructor for this class.
	 */
	public Protocol() {
		super();
	}

	public String getDefaultText(){
		return "Protocol";
	}

	public String getDefaultIcon(){
		return "icons/protocol.gif";
	}
	
	public boolean isAbstract() {
		return true;
	}

	/**
	 * Parent class for this object in the Palette.
	 */
	 public String inheritancePaletteParent() {
		// Returns this class's own fully qualified name, so it must change whenever the class is
		// moved or renamed.
		return "com.jalrilor.configurator.common.types.Protocol";
	 }
		
}
