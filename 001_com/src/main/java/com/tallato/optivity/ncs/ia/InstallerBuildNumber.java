package com.tallato.optivity.ncs.ia;

/**
 * Holds the timestamp of the last installer build.
 */
public class InstallerBuildNumber
{
	/**
	 * A fixed timestamp string padded with spaces on both sides.
	 */
	public static String LAST_BUILD = "  " +
	            "Thursday Dec 12 00:15:58 2002" +
	        " ";
}
