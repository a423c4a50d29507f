package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class STG extends NsConfigurableObject
	implements STGConstants {

	/**
	 * An array of <code>Class</code> objects representing those classes 
	 * from which <code>STG</code> inherits.
	 */
	private static final Class baseClasses[] = {
		Protocol.class
	};
	
	public STG() {
		super();
	}

	public Class[] inheritsFrom() {
		return baseClasses;
	}
	
	
	public boolean isAbstract() {
		return true;
	} 


	public String getDefaultText(){
		return "STG";
	}
}
