package com.tallato.util;

import java.util.Date;
import java.util.Hashtable;

/**
 * Serves each accessor from a table filled by setVersionAttributeValue. Subclasses such as
 * BuildVersion override accessors to read other sources.
 */
public abstract class VersionImpl extends Version
{

    // Stores the version attributes, which can be set/get by other clients.
    private Hashtable versionDataTable = new Hashtable();

  public String getBuildDateAsString()
  {
    // Returned whenever getBuildDate gives null. Otherwise Date.toString is used, in the default
    // time zone.
    String buildStamp = "Date format in properties is a wrong format";
    Date buildDate = getBuildDate();
    if (buildDate != null)
      buildStamp = buildDate.toString();
    return buildStamp;
  }

  /**
   * Joins three parts, for example "3.1.0". A null part is written as "null", and the patch
   * version is left out. The accessors are overridable, so BuildVersion fills this from
   * RELEASE_NUM.
   */
  public String getFullVersionString()
  {
    StringBuffer buffer = new StringBuffer();

    buffer.append(getMajorVersion());
    buffer.append('.');
    buffer.append(getMinorVersion());
    buffer.append('.');
    buffer.append(getMaintenanceVersion());
    
    return buffer.toString();
  }

  /**
  *  Default implement overrides Object.toString().
  */
  public String toString()
  {
    // Subclasses that need readable output override this.
    return (new String());
  }
  

  /**
  * This is made public so that new version data can be set by users of the class.
  */
  public void setVersionAttributeValue(String vKey, Object vVal)
  {
    if (versionDataTable == null)
      versionDataTable = new Hashtable(); 
    // Hashtable rejects a null key or value with NullPointerException.
    versionDataTable.put(vKey, vVal);  
  }


  /** 
  * Accessor for the major version of the product.
  */
  public Integer getMajorVersion()
  {
    Object vObj = versionDataTable.get(MAJOR_VERSION_KEY);
    if (vObj != null)
      return((Integer) vObj);
    else
      return null;   
  }


  /** 
  * Accessor for the minor version of the product.
  */
  public Integer getMinorVersion()
  {
    Object vObj = versionDataTable.get(MINOR_VERSION_KEY);
    if (vObj != null)
      return((Integer) vObj);
    else
      return null;
  }

  /**
  * Accessor for the maintenance version of the product.
  */
  public Integer getMaintenanceVersion()
  {
    Object vObj = versionDataTable.get(MAINT_VERSION_KEY);
    if (vObj != null)
      return((Integer)vObj);
    else
      return null;
  }


  /** 
  * Accessor for the project string.
  @return The project string.
   */
  public String getProjectString()
  {
    Object vObj = versionDataTable.get(PROJECT_STRING_KEY);
    if (vObj != null)
      return((String)vObj);
    else
      return null;
  }


  /** 
  * Accessor for the product version label string.
  @return The product version label (dependent).
   */
  public String getFullLabel()
  {
    Object vObj = versionDataTable.get(FULL_LABEL_KEY);
    if (vObj != null)
      return((String)vObj);
    else
      return null;
  }


  /** 
  * Accessor for the build label string.
  @return The product build label. (Dependent)
  */
  public String getBuildLabel()
  {
    Object vObj = versionDataTable.get(BUILD_LABEL_KEY);
    if (vObj != null)
      return((String)vObj);
    else
      return null;
  }


  /** 
  * Accessor for the build number.
  @return The product build number. (Dependent)
   */
  public Integer getBuildNumber()
  {
    Object vObj = versionDataTable.get(BUILD_NUMBER_KEY);    
    if (vObj != null){
      return((Integer)vObj);
    }
    else
      return null;
  }


  /** 
  * Accessor for the build date.
  @return The build Date. (Dependent)
   */
  public Date getBuildDate()
  {
    Object vObj = versionDataTable.get(BUILD_DATE_KEY); 
    if (vObj != null)
      return((Date)vObj);
    else
      return null;
  }
}
