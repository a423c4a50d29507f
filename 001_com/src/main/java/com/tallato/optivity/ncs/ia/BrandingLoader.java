/*
 * Loads product branding from a properties resource and exposes it as a title, a short name, an
 * image path, a magic word and a dotted version string. One shared instance is built lazily by
 * whichever getCurrent overload runs first. Building it resets fields with defaults, then reads
 * the resource through a chain of fallbacks in loadFile, and only if a read succeeds copies the
 * values out in process. Later getCurrent calls return that same instance and ignore their
 * arguments.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.InstallerProxy;

import java.io.InputStream;
import java.util.Properties;

/**
  * BrandingLoader
  *
  * This object is the bogie guy used to load in the branding information
  * currently supported.  The properties are as follows
  *
  * Properties.list:
  *   <PropertyTag>:            <value>
  *    imageTag            "hkcs/gifs/xxx.gif"
  *
  */
    
public class BrandingLoader
{        
    public final static String imageTag = "loginImage";
    public final static String aboutImageTag = "aboutImage";
    public final static String brandNameTag = "brandName";
    public final static String productNameTag = "productName";
    public final static String shortNameTag = "shortName";
        
    /**
     * The version key is the literal "versionTag", while release and patch use "releaseNumber" and
     * "patchNumber".
     */
    public final static String versionTag = "versionTag";
    public final static String releaseTag = "releaseNumber";
    public final static String patchTag   = "patchNumber";

    public final static String magicTag = "magicWord";
        
    /**
     * Both constructors call defaults(), which overwrites these initial version numbers, so an
     * instance starts at version "0.0" before process runs.
     */
    String _title, _shortName, _image;
    int _version = 3;
    int _release = 3;
    int _patch = 2;
	/**
	 * Stays null unless the resource supplies a non-empty magicWord value.
	 */
	String _magic;

    /**
     * Shared instance; it is null until the first getCurrent call.
     */
    static BrandingLoader theInstance;
    Properties _properties = new Properties();

    /**
      * getCurrent
      * 
      * Return the current Branding object
      * 
      */
    public static BrandingLoader getCurrent()
    {
        if (theInstance == null)
            load();
            
        return theInstance;
    }
    
    /**
     * The product name and proxy matter only on the first call; once either overload has built the
     * instance, they are ignored.
     */
    public static BrandingLoader getCurrent(String productName, InstallerProxy ip)
    {
        if (theInstance == null)
            load(productName,ip);
            
        return theInstance;        	
    }
        
    /** 
      * load
      * 
      * This will load the current branding.  Nuff said.
      */
    private static void load()
    {
        theInstance = new BrandingLoader();    
    }

    private static void load(String productName, InstallerProxy ip)
    {
        theInstance = new BrandingLoader(productName,ip);    
    }

    /** 
      * loader
      * 
      * This function loads up the default branding object.  This
      * is done by trying in decending order to load the resource.
      *  branding.brd (relative to this class)
      *  /branding.brd
      *  com/tallato/optivity/ncs/ia/branding.brd
      */        
    private BrandingLoader()
    {
        defaults();
            
        // When every lookup fails, loadFile returns false and process is skipped. The getters then
        // return the empty defaults, with version "0.0".
        if (loadFile())
            process();
    }

    private BrandingLoader(String productName, InstallerProxy ip)
    {
        defaults();
        
        System.out.println("BrandingLoader is going to load "+productName);
            
        if (loadFile(productName,ip))
            process();
    }
        
    /**
      * defaults
      * 
      * This function sets the defaults.
      */        
    private void defaults()
    {
        _title = "";
        _shortName = "";
        _version = 0;
        _release = 0;
        _patch = 0;
    }
    
    /** 
      * loadFile
      * 
      * This will load a branding file into the properties.  It won't process
      * them.  It will return false if there was an io exception or any other
      * excption
      */        
    public boolean loadFile()
    {
        System.err.println("Loading file");
        try
        {

            // getResourceAsStream returns null when the resource is absent, so load throws and
            // control falls to the next lookup. This relative name resolves against this class's
            // package.
            InputStream in =
            this.getClass().getResourceAsStream("branding.brd");

            _properties.load(in);
            in.close();
        }
        catch ( Exception e )
        {
            System.err.println("failed to load branding.brd, now trying with / ");
            try
            {
                // The leading slash makes this lookup start at the classpath root.
                InputStream in =
                this.getClass().getResourceAsStream("/branding.brd");

                _properties.load(in);
                in.close();
            }
            catch ( Exception e2 )
            {
System.err.println("failed to load branding.brd, now trying with com/tallato/optivity/ncs/ia/branding.brd ");
                try {
			InputStream in = 
			this.getClass().getResourceAsStream("com/tallato/optivity/ncs/ia/branding.brd");
                        
			_properties.load(in);
			in.close();
                } catch (Exception e3) {
e3.printStackTrace();                    
                    return false;
                }
            }
        }
        return true;
    }

    public boolean loadFile(String productName, InstallerProxy ip)
    {
        System.err.println("Loading file for " + productName);
        try
        {

            InputStream in =
            this.getClass().getResourceAsStream("branding.brd");

            _properties.load(in);
            in.close();
        }
        catch ( Exception e )
        {
            // The first step matches loadFile(); after it fails, lookups go through the installer
            // proxy rather than the class loader.
            System.err.println("failed to load branding.brd, now trying load by ip ");
            try
            {
                // try the installer proxy's resources
                InputStream in =
                ip.getResource("branding.brd").openStream();

                _properties.load(in);
                in.close();
            }
            catch ( Exception e2 )
            {
System.err.println("IP failed to load branding.brd, now trying with com/tallato/optivity/ncs/ia/branding.brd ");
                try {
                        String bs = null;
                        
                        // Only the exact name "CCM" selects the ccm file; any other name,
                        // including one cased differently, selects the ncm file. A null name
                        // throws inside this try and ends in false.
                        if (productName.equals("CCM"))
                            bs = new String("com/tallato/optivity/ncs/ia/ccmbranding.brd");
                        else
                            bs = new String("com/tallato/optivity/ncs/ia/ncmbranding.brd");
                        InputStream in = 
                        ip.getResource(bs).openStream();
                        
                        // A null stream here still leads to true, so process then runs on whatever
                        // the properties already hold.
                        if (in==null)
                            System.out.println(bs+" is null.");
                        else {
                            _properties.load(in);
                            in.close();
                        }                        
                } catch (Exception e3) {
e3.printStackTrace();
System.out.println(e3.toString());
                    return false;
                }
            }
        }
        return true;
    }
    /**
      * process
      * 
      * This functions loads the Properties into values
      *
      *
      */
    public void process()
    {
        // Keys missing from the properties return null, which replaces the empty-string defaults
        // of title and short name.
        _title = (String)_properties.get(productNameTag);
System.err.println("Branding loader: " + _title);

        _image = (String)_properties.get(imageTag);

        _shortName = (String)_properties.get(shortNameTag);
System.err.println("Branding loader: " + _shortName);

		String magicws = (String)_properties.get(magicTag);
		if ( magicws != null && magicws.length() > 0 )
			_magic = magicws;

        // A missing or non-numeric value keeps the earlier number, 0 from defaults. For example,
        // "4a" leaves the version at 0.
        String verStr = (String)_properties.get(versionTag);
        if (verStr != null)
            try { _version = Integer.parseInt(verStr ); } catch (NumberFormatException e) {};
            
        String releaseStr = (String)_properties.get(releaseTag);
        if (releaseStr != null)
            try { _release = Integer.parseInt(releaseStr ); } catch (NumberFormatException e) {};
                
        String patchStr = (String)_properties.get(patchTag);
        if (patchStr != null)
            try { _patch = Integer.parseInt(patchStr ); } catch (NumberFormatException e) {};
    }
    
    public String getShortName()
    {
        return _shortName;
    }
    
    public String getVersion()
    {
        // A patch of 0 is left out: version 5, release 1, patch 0 gives "5.1", while patch 2 gives
        // "5.1.2".
        if ( _patch != 0 )
            return String.valueOf(_version) + "." + String.valueOf(_release) +
                                       "." + String.valueOf(_patch);
        else
            return String.valueOf(_version) + "." + String.valueOf(_release);
    }
    
    public String getName()
    {
        return _title;
    }

	public String getMagicWord()
	{
		return _magic;
	}
}
