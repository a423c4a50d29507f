package com.jalrilor.configurator.common.types;

/**
 * Defines the constants used in N*SCONFIG for objects of type
 * SerialSubInterface
 *
 */
public interface SerialSubInterfaceConstants
	extends SerialInterfaceConstants
{
	/**
	 * Inherits the interface constants through SerialInterfaceConstants, so implementers see both
	 * sets.
	 */
	public static final String SUB_INTERFACE_NUMBER = "SUB_INTERFACE_NUMBER";
	public static final String SUB_INTERFACE_MODE__SUB_INTERFACE_MODE = "SUB_INTERFACE_MODE.SUB_INTERFACE_MODE";
	public static final String SUB_INTERFACE_NUMBER__SUB_INTERFACE_NUMBER = "SUB_INTERFACE_NUMBER.SUB_INTERFACE_NUMBER";
	public static final String SUB_INTERFACE_MODE = "SUB_INTERFACE_MODE";
}
