package com.tallato.ncs.build;

import com.tallato.util.Version;
import com.tallato.util.VersionImpl;

/**
 * This version data reader is used by the regular NCSVersion version of the NCSVersion properties file.
 *
 */
public final class NCSFrameVersDataReader extends NCSVersionReader {
	private static final String FRAME_VERSION_FILE = "NCSVersion.properties";
	
	/**
	 * Returns version data as stored in the NCSVersion.properties file.
	 * @return ncs version object from the frame
	 */
	public Version getVersionDataFromFile() {
		return getVersionDataFromFile(FRAME_VERSION_FILE);
	}

	/**
	 * Method for this customized reader, used to set the version to
	 * NCSVersion's file type.
	 * @return	NCSFrameworkVersion object
	 */
	public VersionImpl getVersionType() {
		return new NCSFrameworkVersion();
	}
}
