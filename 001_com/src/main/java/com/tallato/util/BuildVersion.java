package com.tallato.util;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

/** 
 *  This class stores definitions for a build identifier, which identifies
 *  a particular software build. It consists of a project string, build 
 *  type identifier and a build number. The type identifier is allowed to be
 *  null.
 *  @see Version
 */
public class BuildVersion extends VersionImpl
{
   /**
    *  Used for the internal data read, when finding the values stored on disk with
    *  the system code image.
    */
    private Properties loadedData;
    /**
     * The table that links Build types labels to their corresponding build
     * type.
     */
    private Properties typeTable;

    /**
     *  The Build Date contained, kept in a date structure.
     */
    private Date buildDate = null;



  /**
   *  Create a new BuildVersion object, loading its data from the
   *  version stamp resource.
   */
    protected BuildVersion()
    {
        // The type table must exist before loadStamp runs, because loadStamp is the last step and
        // may replace loadedData.
        loadedData = new Properties();
        typeTable = new Properties();
        // Maps the label stored under BUILD_TYPE to the name getBuildType returns. The keys match
        // the label constants in Version.
        typeTable.setProperty("INT","Integration");
        typeTable.setProperty("REL","Release");
        typeTable.setProperty("REV","Revision");
        typeTable.setProperty("DEV","Developer");
        loadStamp();
    }

    
    /**
     * Return a Version matching the current build
     * 'this' instance is ignored, and can be used as static for nulltest safety
     */
    public Version getInstance(){
        // The receiver is not used. Each call builds a new instance, which reads the resource
        // again.
        return new BuildVersion();
    }

    /**
     * Attempts to read in the version data from the /version.txt resource
     * on the classpath.
     */
    private void loadStamp(){
        InputStream inStream = null;
        try{
            // The leading slash makes the lookup start at the classpath root instead of this
            // class's package. A missing resource gives a null stream, and load then throws into
            // the catch below.
            inStream = getClass().getResourceAsStream("/version.txt");//use abs path
            loadedData.load(inStream);
        }
        catch (Exception e)
        {
            //just set the props to blank if load fails
            loadedData = new Properties();
            // After a failed load, BUILD_TYPE is the only key. getBuildType then returns
            // "Developer" and every other accessor returns null.
            loadedData.setProperty("BUILD_TYPE","DEV");
        }
        finally{
            if (inStream!=null) try{ inStream.close(); } catch (Exception e){}
        }
    }

    /**
     * Returns null for a null key or an absent property. Otherwise returns the value with
     * surrounding whitespace removed.
     */
    private String trimProp(String thisProp){
        if (thisProp==null)return null;
        String tmp = loadedData.getProperty(thisProp);
        if (tmp==null) return null;
        return tmp.trim();
    }

    
    /** 
     * Accessor for the build date of the software build.
     * @return The date and time of the software build.
     */
    public Date getBuildDate() 
    {
        String date, time;
        String dateAndTime;

        date = trimProp("DATE");
        time = trimProp("TIME");

        // Null is returned only when both are absent. If just one is absent, the text "null" is
        // appended in its place and the parse below fails.
        if ((date == null) && (time == null))
            return null;

        dateAndTime = date + "," + time;
        // Expects input like "Mon 05/March/2004,02:30:15". Day and month names are read in the
        // default locale.
        DateFormat _format = new SimpleDateFormat("EEE dd/MMMM/yyyy,hh:mm:ss");        
        try 
        { 
            return _format.parse(dateAndTime);
        } catch (ParseException e) 
        { 
            //this is worth a little stdout exception output here
            e.printStackTrace();
            return null;
        }          
    }

    /**
     * Utility method to create integers without the try/catch block
     */
    private Integer parseInt(String s){
        if (s==null) return null;
        try{
            return new Integer(Integer.parseInt(s));
        }
        catch (NumberFormatException e){
            return null;
        }
    }

    private Integer versionAt(int index){
        String verStr = getFullVersion();
        if (verStr==null) return null;
        StringTokenizer tokenizer = new StringTokenizer(verStr,".");
        if (tokenizer.countTokens()!=4) return null;
        String val = null;
        // Advances to the token at the zero-based index.
        for (int i=0;i<=index;i++){
            val = tokenizer.nextToken();
        }
        return parseInt(val);
    }

    /** 
    * Accessor for the major version of the product.
    */
    public Integer getMajorVersion()
    {
        return versionAt(0);
    }

    /** 
    * Accessor for the minor version of the product.
    */
    public Integer getMinorVersion() 
    {
        return versionAt(1);
    }

    /**
    * Accessor for the maintenance version of the product.
    */
    public Integer getMaintenanceVersion()
    {
        return versionAt(2);
    }

    /**
    * Accessor for the patch version of the product.
    */
    public Integer getPatchVersion()
    {
        return versionAt(3);
    }

   /** 
    * Accessor for the product version string.
    * @return The full version string
    */
    public String getFullVersion() 
    {
        return trimProp("RELEASE_NUM");
    }

    /** 
    * Accessor for the project string.
    * @return The project string.
    */
    public String getProjectString() 
    {
        return trimProp("PROJ");
    }
    

   /** 
    * Accessor for the type of build.
    * @return The type of build
    */
    public String getBuildType() 
    {
        String buildType = trimProp("BUILD_TYPE");
        if(buildType == null) return null;
        
        //Return the name corresponding to the type label, 
        //or null if the label is unknown.
        return(typeTable.getProperty(buildType, null));

    }

    /** 
   * Accessor for the product version label string.
   * @return The dependent product label.
    */

    public String getFullLabel() 
    {
        return trimProp("LABEL");
    }


   /** 
   * Accessor for the build number.
   * @return The product build number
    */
    public Integer getBuildNumber() 
    {
        try{
            // A missing or non-numeric BUILD_NUM gives null.
            return parseInt(trimProp("BUILD_NUM"));
        }
        catch (NumberFormatException e){
            return null;
        }
    }




    /**
     * Writes one line per field and shows a placeholder when the value is null.
     */
    private void display(StringBuffer buff, String name, Object val){
        buff.append(name);
        if (val==null){
            buff.append("---NOT AVAILABLE---");
        }
        else{
            buff.append(val.toString());
        }
        buff.append("\n");
    }

 /**
 * Overrides the default implemation to display the build information.
 */
 public String toString()
 {
	StringBuffer buff = new StringBuffer();
	Date d = getBuildDate();
	//this string will be null if date is null
	String datestr = null;
	if (d!=null){
		// The output uses the default short locale style, not the pattern used to parse the date.
		datestr = DateFormat.getInstance().format(d);
	}
	
	display(buff,"PROJECT      : ", getProjectString());
	display(buff,"TIMESTAMP    : ", datestr);
	display(buff,"FULL VERSION : ", getFullVersion());
	display(buff,"MAJOR        : ", getMajorVersion());
	display(buff,"MINOR        : ", getMinorVersion());
	display(buff,"MAINTENANCE  : ", getMaintenanceVersion());
	display(buff,"PATCH        : ", getPatchVersion());
	display(buff,"TYPE         : ", getBuildType());
	display(buff,"NUMBER       : ", getBuildNumber());
    display(buff,"FULL LABEL   : ", getFullLabel());
	
	return buff.toString();
}

 
 
}
