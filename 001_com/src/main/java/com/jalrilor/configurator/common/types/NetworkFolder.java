package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Vertex of type 'Network Folder'.
 */

public final class NetworkFolder extends NsConfigurableObject
	implements NetworkFolderConstants {

	/**
	 * An array of <code>Class</code> objects representing those classes 
	 * from which <code>NetworkFolder</code> inherits.
	 */
	private static final Class baseClasses[] = {
		GenericFolder.class
	};
	
	/**
	 * Constructor for this class.
	 */
	public NetworkFolder() {
		super();
	}

	/**
	 * Returns the one shared static array, not a copy, so callers must not change its contents.
	 */
	public Class[] inheritsFrom() {
		return baseClasses;
	}

	
	public String getDefaultText(){
		return "Network";
	}
	
	public String getDefaultIcon(){
		return "icons/network.gif";
	}
	
	public boolean isAbstract() {
		return true;
	}

	
}
