/*
 * Holds the build label as a single compile-time string constant.
 */
package com.jalrilor.configurator.common;

public class BuildNumber { 
	public final static String current = "NCS Engineering 3.3 Build December 12, 2002";
	
}
