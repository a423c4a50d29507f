package com.jalrilor.configurator.common.types;

/**
 * Defines the constants used in N*SCONFIG for objects of type
 * SerialClockSource
 *
 */
public interface SerialClockSourceConstants
{
	public static final String CLOCK_SOURCE = "CLOCK_SOURCE";
	/**
	 * Property id and field id joined by a dot, as getHelpText expects.
	 */
	public static final String CLOCK_SOURCE__CLOCK_SOURCE = "CLOCK_SOURCE.CLOCK_SOURCE";
}
