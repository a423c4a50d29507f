package com.tallato.ncs.brand;

import com.tallato.ncs.build.NCSVersionReader;
import com.tallato.util.Version;
import com.tallato.util.VersionImpl;

/**
 * This is the reader called for the Branded version. It is essentially exactly the
 * same as the other NCSVersionReader subclasses, with the exception that it looks in a different
 * properties file (BrandedVersion.properties).
 * 
 */
public class BrandedVersionReader extends NCSVersionReader {

	private static final String BRANDED_VERSION_FILE = "BrandedVersion.properties";
	
	/* (non-Javadoc)
	 * @see com.tallato.ncs.build.NCSVersionReader#getVersionDataFromFile()
	 */
	public Version getVersionDataFromFile() {
		return getVersionDataFromFile(BRANDED_VERSION_FILE);
	}

	/* (non-Javadoc)
	 * @see com.tallato.ncs.build.NCSVersionReader#getVersionType()
	 */
	public VersionImpl getVersionType() {
		return new BrandedVersion();
	}

}
