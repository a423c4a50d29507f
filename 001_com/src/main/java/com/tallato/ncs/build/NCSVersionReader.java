package com.tallato.ncs.build;

import com.tallato.util.DateStringReader;
import com.tallato.util.JarFilePropFileExtractor;
import com.tallato.util.JarNameParser;
import com.tallato.util.Version;
import com.tallato.util.VersionDataReader;
import com.tallato.util.VersionImpl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Abstract version data reader for use with the NCS application.
 * 
 */
public abstract class NCSVersionReader implements VersionDataReader {
	
    public static final String NCS_BUILD_VERSION_FILE = "NCSBuildVersion.properties";
    public static final String NCS_FRAME_VERSION_FILE = "NCSVersion.properties";
	public static final String BRAND_VERSION_FILE = "BrandedVersion.properties";

	/**
	 * creates a version object by reading from a properties file
	 * @return Version obj created from file.
	 */
	public Version getVersionData() {
		return getVersionDataFromFile();
	}
	
	/**
	 * Method which returns the version data to be read.  This is abstract since it builds
	 * the properties stream to be read in differently depending on the type of version
	 * being requested (i.e. branded, etc.)
	 * 
	 * @return	Version object for getting data.
	 */
	public abstract Version getVersionDataFromFile();

	/**
	 * Method which returns the version data read from the given properties file.
	 * 
	 * @return	Version object, or null if the properties could not be read.
	 */
	protected Version getVersionDataFromFile( String propertiesFilename ) {
		Version version = null;
		
		Properties props = getPropertiesFromFile(propertiesFilename);

		if (props != null) {
			version = applyPropertiesToVersionObject(props);
		}

		return version;
	}

	/**
	 * Abstract method which gets the type of NCSVersion object to create
	 * @return	NCS version object representing the key/values in the properties file,
	 *  i.e. NCSBuildVersion for build versions, NCSFrameworkVersion for regular versions, etc.
	 */
	public abstract VersionImpl getVersionType();

	/**
	 * Utility method for applying the properties values to a version object.
	 * 
	 * @param	props	Properties object to read from.
	 * 
	 * @return	Version object.  If one of the elements in the properties file was missing/null,
	 * 			then a Default version is returned.
	 */
	Version applyPropertiesToVersionObject( Properties props ) {

		VersionImpl version = this.getVersionType();
		if (version == null) {
			version = new DefaultVersion();
		} else if (props != null) {
			try {
				version.setVersionAttributeValue("build_date",
							mungeDateFromString(
									props.get("buildDate").toString()));
				version.setVersionAttributeValue("major_version",
							new Integer(props.get("majorVersion").toString()));
				version.setVersionAttributeValue("minor_version",
							new Integer(props.get("minorVersion").toString()));
				version.setVersionAttributeValue("maint_version",
							new Integer(props.get("maintenanceVersion").toString()));
				version.setVersionAttributeValue("project_string",
							props.get("projectString").toString());
				version.setVersionAttributeValue("build_label",
							props.get("buildLabel").toString());
				version.setVersionAttributeValue("build_number",
							new Integer(props.get("buildNumber").toString()));
			} catch (Exception e) {
				version = new DefaultVersion();
			}
			
		} else {
			version = new DefaultVersion();
		}
		return version;
	}

	private Date mungeDateFromString(String dateString) {
	    return DateStringReader.getDateFromString(dateString);
	}

	/**
	 * Method for getting the package path of a class.
	 * @param c			Class to get the location of.
	 * @return			String representing the package as a path.
	 */
	String classPackageAsPath( Class c) {
		StringBuffer sb = new StringBuffer();
		String p = c.getPackage().getName();
		StringTokenizer st = new StringTokenizer(p, ".");
		while (st.hasMoreTokens()) {
			sb.append(st.nextElement().toString());
			sb.append(File.separatorChar);
		}
		return sb.toString();
	}

	/**
	 * Loads properties file into a Properties object.
	 * @return			Properties object that was loaded.
	 */
	Properties getPropertiesFromFile(String propertiesFilename) {
		Properties props = new Properties();
		File f = null;
		String jarName = null;

		try {
			URL url = getClass().getClassLoader().getResource( propertiesFilename );

			if (url != null)
			{
				String fName = JarNameParser.getJarFileName(url.getFile(), propertiesFilename);
				if (fName == null) {
					throw new FileNotFoundException("");
				}
				String name = fName+propertiesFilename;
				f = new File(name);
				FileInputStream fis = new FileInputStream(f);
				try {
					props.load(fis);
				} finally {
					fis.close();
				}
			} 
		}

		catch (FileNotFoundException fnfe) {
			URL url = null;
			try {
				url = getClass().getClassLoader().getResource( propertiesFilename );			
		        if (url != null) {
		            jarName = JarNameParser.getJarName(url.getFile());
		            String props_file_text = JarFilePropFileExtractor.getTextFromJarFile(jarName, JarNameParser.getFileName(url.getFile()));
		            props.load(new ByteArrayInputStream(props_file_text.getBytes()));

		        } else {
		        	System.out.println(
								"Cannot make URL from getResource(). " +
								"Jar not found or invalid while loading " + f.toString());
		            return null;
		        }
			}
		    catch (IOException ioe) {
		        // try one more time using jarName info
		        try {
		            if (jarName != null) {
		                String props_file_text = JarFilePropFileExtractor.getTextFromJarFile("/" + jarName, JarNameParser.getFileName(url.getFile()));
		                props.load(new ByteArrayInputStream(props_file_text.getBytes()));
		            } else {
		                return null;
		            }
		        } catch (IOException ioe1) {
		            System.out.println(
		                    "IO Exception trying to read version data from jar... " + ioe1.toString());
		            return null;
		        }
		    }

		} catch (IOException ioe) {
				// issue an error for possible debugging
				System.out.println("Properties file " + propertiesFilename + " not found or other error. " +
						"Exception: " + ioe.toString());					
				return null;
		}

		return props;
	}		
}
