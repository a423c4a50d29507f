package com.jalrilor.configurator.common.types;

/**
 * Defines the constants used in N*SCONFIG for objects of
 * type ScriptObject
 *
 */
public interface ScriptObjectConstants
{
	public static final String SCRIPT = "SCRIPT";
	/**
	 * The double underscore stands for the dot that joins property and field ids.
	 */
	public static final String SCRIPT__TEXT = "SCRIPT.TEXT";
	public static final String TEXT = "TEXT";
}
