package com.tallato.ncs.build;

import com.tallato.util.Version;
import com.tallato.util.VersionImpl;

/**
 * This version data reader is used by the NCSBuildVersion version of the NCSVersion properties file.
 *
 */
public final class BuildVersionDataReader extends NCSVersionReader {
	private static final String BUILD_VERSION_FILE = "NCSBuildVersion.properties";

	/**
	 * @return	Version object for the NCSBuildVersion properties file.
	 */
	public Version getVersionDataFromFile() {
		return getVersionDataFromFile(BUILD_VERSION_FILE);
	}

	/**
	 * @return	NCSBuildVersion object.
	 */
	public VersionImpl getVersionType() {
		return new NCSBuildVersion();
	}
}
