package com.jalrilor.configurator.common;

import com.jalrilor.configurator.conversion.DataManager;
import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.util.NsLog;
import com.tallato.ncs.brand.BrandedVersion;
import com.tallato.ncs.brand.BrandedVersionReader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Properties;

/**
 * Provides data and operations to obtain and write out version information.<br>
 * 
 * Software Version contains data about the version of the Corba configurator software.<br>
 * Data Version contains data about the version of data the configurator is working with.<br>
 *
 *	Data format:
 *		version=1
 *		release=1
 *		patch=12
 * 		build-number=<company> NCS Build 102
 *
 * Internal format continued:
 *		major is mapped to version=xx
 *		minor is mapped to release=xx
 *    patch is mapped to patch=xx
 */
public class Version {
  /**
   * These defaults apply only until the constructor runs; every Version built here gets explicit
   * values.
   */
  private int majorRelease = 0;
  private int minorRelease = 0;
  private int patchRelease = 0;
  private String build = "Acme Systems NCS build (build number not available)"; 

  private static com.tallato.util.Version PRODUCT_VERSION;
  
  private static String APPLICATION_VERSION_FILE = "version.ini";
 
  public static final int MAJOR = 0;
  public static final int MINOR = 1;
  public static final int PATCH = 2;
  
  public static final String MAJOR_KEY = "version";
  public static final String MINOR_KEY = "release";
  public static final String PATCH_KEY = "patch";
  public static final String BUILD_KEY = "build-number";

  private static final String COMPANY_NAME = "Acme Systems";
  private static final String BACKUP_BUILD_NUMBER_STRING = "Acme Systems NCS build (build number not available)";

  private static String DEFAULT_PROJECT = "NCS";
  private static String WRITE_ERROR_MESSAGE = "aVersion.writeDataVersion cannot be run without proper construction.";

  static {
	PRODUCT_VERSION = null;
  }

  private static Version VERSION_SINGLETON = null;
  
  private Version(int major, int minor, int patch, String buildnumber){
    super();
    majorRelease = major;
    minorRelease = minor;
    patchRelease = patch;
    build = buildnumber;
  }

  /**
   * Built lazily on the first call; later calls return the same instance.
   */
  public static Version getCurrentVersion()
  {
    // singleton pattern for this
    // if not instantiated before, and construct the object
    if (VERSION_SINGLETON == null) {
      VERSION_SINGLETON = initializeVersionData();
    }
    return VERSION_SINGLETON;
  }
  
  /**
   * PRODUCT_VERSION is read here, but the returned Version always carries 3.3.0 and the backup
   * build string; the product version is used only by writeDataVersion.
   */
  private static Version initializeVersionData () {
      int major = 3;
      int minor = 3;
      int patch = 0;
      String buildNumber = BACKUP_BUILD_NUMBER_STRING;
  
      // Any exception from the reader is dropped; PRODUCT_VERSION then keeps its earlier value,
      // null on the first call.
      try {    	  
          PRODUCT_VERSION = new BrandedVersionReader().getVersionDataFromFile();          
      }
      catch (Exception e) {
      }
 
      // If the product version was not initialized to a legitimate value,
      // create it with default values of the current corba_configurator.
      if (PRODUCT_VERSION == null)
      {
    	  PRODUCT_VERSION = getSimpleVersion();
      }
  
      return new Version(major, minor, patch, buildNumber);
  }
  
  private static com.tallato.util.Version getSimpleVersion () {
      BrandedVersion proto = new BrandedVersion ();
      proto.setVersionAttributeValue ("major_version", new Integer(3));
      proto.setVersionAttributeValue ("minor_version", new Integer(3));
      proto.setVersionAttributeValue ("maint_version", new Integer(0));
      // The fallback build date is the time of this call, not a fixed value.
      proto.setVersionAttributeValue ("build_date", new Date());
      proto.setVersionAttributeValue ("project_string", DEFAULT_PROJECT);
      return proto;
  }
  
  /**
   * Returns the version of the data shipped with the application.
   */
  public Version getDataVersion() throws IOException {
    int major = 3;
    int minor = 3;
    int patch = 0;
    String buildNumber = BACKUP_BUILD_NUMBER_STRING;

    // Test to see if data exists
    if (!DataManager.hasDataFiles()){
      // Data does not exist - 
      // create the version file
      writeDataVersion();
      return this;
    }

	InputStream is = null;
	try {
      Properties props = new Properties();
      is = new FileInputStream(APPLICATION_VERSION_FILE);

      props.load(is);
      // A missing key keeps its 3.3.0 default; a non-numeric value throws NumberFormatException,
      // which is not caught here.
      String temp = props.getProperty(Version.MAJOR_KEY);
      if (temp != null) {
      	major = new Integer(temp).intValue();
      }
      temp = props.getProperty(Version.MINOR_KEY);
      if (temp != null) {
      	minor = new Integer(temp).intValue();
      }
      temp = props.getProperty(Version.PATCH_KEY);
      if (temp != null) {
      	patch = new Integer(temp).intValue();
      }
      temp = props.getProperty(Version.BUILD_KEY);
      if (temp != null) {
      	buildNumber = temp;
      }
      is.close();

	} catch (FileNotFoundException fnf) {
		// No version file: fall back to the default values.
		major = 3;
		minor = 3;
		patch = 0;
		buildNumber = BACKUP_BUILD_NUMBER_STRING;
	} catch (IOException ioe) {
		// Something is screwed up with the file, pass along the exception.
		throw ioe;
	} finally {
		if (is != null) {
			is.close();
		}
	}

    return new Version(major, minor, patch, buildNumber);
  }

  
  /**
   * Writes out the current version data.
   */
  public void writeDataVersion() {
    Properties props = new Properties();
    OutputStream os = null;
    
    // PRODUCT_VERSION is set only by getCurrentVersion; before that call nothing is written.
    if (PRODUCT_VERSION != null){
	    try {
	      // The build value joins COMPANY_NAME, the project string and the build number, e.g.
	      // "<company> NCS Build 102".
	      props.put(Version.BUILD_KEY, COMPANY_NAME + " " + PRODUCT_VERSION.getProjectString() + " Build " + PRODUCT_VERSION.getBuildNumber().toString());
	      props.put(Version.MAJOR_KEY, PRODUCT_VERSION.getMajorVersion().toString());
	      props.put(Version.MINOR_KEY, PRODUCT_VERSION.getMinorVersion().toString());
	      props.put(Version.PATCH_KEY, PRODUCT_VERSION.getMaintenanceVersion().toString());
	      
	      os = new FileOutputStream(APPLICATION_VERSION_FILE);
	      props.store(os, APPLICATION_VERSION_FILE);
	      os.flush();
	      os.close();
	      
	    }
	    catch (IOException ioe) {
	    	NsLog.error(ioe);
	    	if (os != null) {
	    		try {
	    			os.close();
	    		} catch (IOException e) {
	    		}
	    	}
	    }
	    catch (Exception exe) {
	    	try {
	    		props = new Properties();
	    		props.put(Version.BUILD_KEY, COMPANY_NAME + " NCS Build 1");
	    		props.put(Version.MAJOR_KEY, "3");
	    		props.put(Version.MINOR_KEY, "3");
	    		props.put(Version.PATCH_KEY, "0");
	    		os = new FileOutputStream(APPLICATION_VERSION_FILE);
	    		
	    		props.store(os, APPLICATION_VERSION_FILE);
	    		os.flush();
	    		os.close();	    		
	    	}
	    	catch (Exception e) {
	    		// There was an error while writing the properties out.
	    		// Here we just catch and don't do anything with it.
	    	}
	    }
    }
    else {
    	NsLog.error(WRITE_ERROR_MESSAGE);
    }
  }

	/**
	* Return an int corresponding to the major, minor or patch release version.
	* @param labelId 	identifies the type of label to be returned.  Valid labelIds are:<br>
	*						Version.MAJOR<br>
	*						Version.MINOR<br>
	*						Version.PATCH<br>
	*/
	public int getVersionLabel(int labelId){
		switch (labelId) {
			case Version.MAJOR:
				return majorRelease;

			case Version.MINOR:
				return minorRelease;

			case Version.PATCH:
				return patchRelease;
			
			// An unknown labelId gives -1, never a valid release number.
			default:
				return -1;
		}
	}

	/**
	* Check to see if two configurator versions are equal.
	*/
	public boolean equals(Version checkAgainst){
		// Compares major, minor and patch only; the build string is ignored. A null argument
		// throws NullPointerException.
		return (majorRelease == checkAgainst.getVersionLabel(MAJOR) 
						&& minorRelease == checkAgainst.getVersionLabel(MINOR) 
						&& patchRelease == checkAgainst.getVersionLabel(PATCH));
	}
	
	/**
	* Convert the data to the currently running version.
	*/
	public void convertData(LowLevelServices server) throws IOException {
		Version currentDataVersion = this.getDataVersion();
        
		// Check the version of the data.  If we have the most current
		// data, we are done.
		if (this.equals(currentDataVersion)) {
            return;
		}

		int currentVersion = currentDataVersion.toInt();
		int currentConfiguratorVersion = this.toInt();

		// Reached only when the versions differ; the version file is rewritten only after
		// conversion returns, so a conversion that throws leaves the old data version on file for
		// the next run.
		DataManager manager = new DataManager(server);
		manager.convertData(currentVersion, currentConfiguratorVersion);  
				
	
		// We succeeded in converting all the data.  Record the new 
		// data version. 
		this.writeDataVersion();
	}

	/**
	* Return the Version as a String.
	*/
	public String toString() {
		    return String.valueOf(majorRelease) + "." + String.valueOf(minorRelease) + "." + String.valueOf(patchRelease);
	}

    /**
     * Returns the integer value.
	 */
	public int toInt() {
		// Packs the three parts into one number, e.g. 3.3.0 becomes 3003000; the ordering holds
		// only while minor and patch stay below 1000.
		return majorRelease * 1000000 + minorRelease * 1000 + patchRelease;
	}
}
