package com.jalrilor.util;

/**
 * A list of class names, such as the types, services or drivers a server loads.
 */
public abstract class ClassRegistry
{
	/**
	 * @return the class names in registry order
	 */
	public abstract String[] getClassNameArray();
}
