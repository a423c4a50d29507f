package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class STG extends NsConfigurableObject
	implements STGConstants {

	/**
	 * An array of <code>Class</code> objects representing those classes 
	 * from which <code>STG</code> inherits.
	 */
	private static final Class baseClasses[] = {
		(STG.protocolClass == null ? (protocolClass = loadClass("com.jalrilor.configurator.common.types.Protocol")) : STG.protocolClass)
	};
	/**
	 * Keep this field without an initializer. The baseClasses initializer assigns it first, and an
	 * explicit "= null" would run later and clear it.
	 */
	static Class protocolClass;
	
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

	/**
	 * A missing class surfaces as NoClassDefFoundError and aborts initialization of STG.
	 */
	static Class loadClass(String className) {
			try {
				return Class.forName(className);
			} catch(ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
	}
}
