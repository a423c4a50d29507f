package com.tallato.util;

import java.util.Date;

/**
* This abstract class provides a way to implement
* any operationally specific version behaviour
*/
public abstract class Version
{
    /**
     * A constant representing an internal software build.
     */
    public static final String INTERNAL_LABEL = "INT";

    /**
     * A constant representing a releaseable software build.
     */
    public static final String RELEASE_LABEL = "REL";

    /**
     * A constant representing a pre-release software revision.
     */
    public static final String REVISION_LABEL = "REV";
    
    /**
     * A constant representing a developer's software build.
     */
    public static final String DEVELOPMENT_LABEL = "DEV";


    // The following key strings are used to store and retrieve
    // version attribute values in the table that holds the data.
    public static final String MAJOR_VERSION_KEY = "major_version";
    /**
     * VersionImpl uses these as table keys and casts what it finds. Store an Integer under the
     * version and build number keys, a String under the label and project keys, and a Date under
     * build_date. Any other type makes the matching accessor throw ClassCastException. There is no
     * key for a patch version.
     */
    public static final String MINOR_VERSION_KEY = "minor_version";
    public static final String MAINT_VERSION_KEY = "maint_version";
    public static final String PROJECT_STRING_KEY = "project_string";
    public static final String FULL_LABEL_KEY = "full_label";
    public static final String BUILD_NUMBER_KEY = "build_number";
    public static final String BUILD_DATE_KEY = "build_date";
    public static final String BUILD_LABEL_KEY = "build_label";
    

  /**
  * Return a string containing all accepted Version fields
  */
  public abstract String toString();


  /** 
  * Accessor for the major version of the product.
  */
  public abstract Integer getMajorVersion();


  /** 
  * Accessor for the minor version of the product.
  */
  public abstract Integer getMinorVersion();

  /**
  * Accessor for the maintenance version of the product.
  */
  public abstract Integer getMaintenanceVersion();




  /** 
  * Accessor for the project string.
  * @return The project string.
  */
  public abstract String getProjectString();


  /** 
  * Accessor for the product version label string.
  * @return The product version label (dependent).
  */
  public abstract String getFullLabel();


  /** 
  * Accessor for the build label string.
  * @return The product build label. (Dependent)
  */
  public abstract String getBuildLabel();


  /** 
  * Accessor for the build number.
  * @return The product build number. (Dependent)
  */
  public abstract Integer getBuildNumber();


  /**
  * Accessor for the build date string.
  * @return The build date string. (Dependent)
  */
  public abstract String getBuildDateAsString();


  /** 
  * Accessor for the build date.
  * @return The build Date. (Dependent)
  */
  public abstract Date getBuildDate();


  /**
  * Accessor for the full product version string.
  * @return The full product version string. (Dependent)
  */
  public abstract String getFullVersionString();


}
