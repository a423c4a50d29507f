/*
 * Turns a license key into a users limit, a device limit and a validity flag. Each constructor
 * stores the key and calls readKey. readKey checks the checksum, decodes and decrypts the key
 * through base-class helpers, then reads vendor, device count, user count and an optional version.
 * Only when the vendor equals the branding loader's magic word does it set validlicense (through
 * versionMatches when a precision string exists) and copy the limits. checkDeviceLimit later
 * compares deviceLimit with the configuration count from DataIndex and shows a warning dialog.
 */
package com.jalrilor.configurator.server;

import com.ixrolio.optivity.configurator.common.BrandingLoader;
import com.jalrilor.util.BaseLicenseHelper;
import com.jalrilor.util.BaseStringEncrypter;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsUserMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Validates the license for Network Configurator Server.
 * @see com.jalrilor.util.BaseLicenseHelper
 */
public class NCSLicense extends BaseLicenseHelper implements ILicense
{

    /**
     * Fixed version and release numbers returned by getVersion and getRelease; the key never
     * changes them.
     */
    public static final int version = 3;

    public static final int release = 1;

    public static final String GENERIC_BRAND = "Branding";
    public static final String OPTIVITY_BRAND = "Preside";
    public static final String PRESIDE_BRAND = "Preside";	
    public static final String BRANDFILE_EXTENSION = "brd";
    public static final long OPTIVITY_USERS = 5;
    public static final long PRESIDE_USERS = 20;
    /**
     * Device tiers chosen by position in setDeviceLimit; the membership helpers below test
     * deviceLimit against each array, and 2500 appears in both.
     */
    public static final long[] OPTIVITY_DEVICES = { 25, 250, 2500 };
    public static final long[] PRESIDE_DEVICES = { 2500, 10000 };
    public static final String EVALUATION = "EVALUATION";
    public static final String OPTIVITY = "OPTIVITY";
    public static final String PRESIDE = "PRESIDE";

    private String licenseKey = null;

    private String edition = EVALUATION;

    /**
     * Stays Long.MAX_VALUE until readKey accepts a key, so with an unread key no device count can
     * exceed it and checkDeviceLimit stays silent.
     */
    private long deviceLimit = Long.MAX_VALUE;

    private long usersLimit = Long.MAX_VALUE;

    private String branding = GENERIC_BRAND;
    
    /**
     * Set only by readKey once the vendor matches; stays false after any checksum, decoding or
     * vendor failure.
     */
    boolean validlicense=false;


    /**
     * Every exception inside readKey is caught, so a malformed or null key still yields an object
     * holding the default fields.
     */
    public NCSLicense(String key)
    {
        this.licenseKey = key;
        readKey(key);
    }

    /**
     * Same as the one-argument form, but the branding data comes from the given stream and each
     * decoding step is printed to standard output.
     */
    public NCSLicense(String key, InputStream rb)
    {
        this.licenseKey = key;                        
        readKey(key, rb);
    }

    public int getVersion()
    {
	return version;
    }

    public int getRelease()
    {
	return release;
    }

    public boolean isLicensed()
    {
        return true;
    } // method isLicensed

    public long getUsersLimit()
    {
	return usersLimit;
    }

    public String getEdition()
    {
	return edition;
    }

	public String toString()
	{
		return edition;
	}
	
    /**
     * Sums the digit values at key positions 4 and 6: '3' and '5' give 8, under 10, so 5 users;
     * '4' and '7' give 11, so 20. A non-digit leaves the limit as it was, and a key under 8
     * characters throws.
     */
    private void setUsersLimit()
    {
        String s = null;
        
        if (this.licenseKey != null)
        {        
        
        s = this.licenseKey.substring(4, 8);
        
        char c1 = s.charAt(0);
        char c2 = s.charAt(2);
        
        if ((!Character.isDigit(c1)) || (!Character.isDigit(c2)))
        {
            // invalid character: the limit stays unchanged
        }
        else
        {
            if ((Character.getNumericValue(c1) + Character.getNumericValue(c2)) < 10) 	
            {
            usersLimit = OPTIVITY_USERS;
            }
            else 
            {
            usersLimit = PRESIDE_USERS;
            }
            
        }	
        
        }
    }

    /**
     * Picks a tier from key positions 12 to 15, and the first rule that matches wins. A digit
     * below 7 at position 12 gives 25 and one above 7 gives 250. A '7' there matches neither, so
     * the letter test on position 13 decides next; for example, 'C' gives 2500. Keys shorter than
     * 16 characters throw.
     */
    private void setDeviceLimit()
    {

	String s = null;
	    
	if (this.licenseKey != null)
	{
	
	    s = this.licenseKey.substring(12, 16);
	    
	    char c1 = s.charAt(0);
	    char c2 = s.charAt(1);
	    char c3 = s.charAt(2);
	    char c4 = s.charAt(3);



	    if (Character.isDigit(c1) && (Character.getNumericValue(c1) < 7) )
	    { 	    
		deviceLimit = OPTIVITY_DEVICES[0];
	    }
	    else if (Character.isDigit(c1) && (Character.getNumericValue(c1) > 7) )
	    {
		deviceLimit = OPTIVITY_DEVICES[1];
	    }
	    else if (Character.isLetter(c2) && (c2 < 'K'))
	    {
		deviceLimit = OPTIVITY_DEVICES[2];
	    }
	    else if (Character.isDigit(c3) && (Character.getNumericValue(c3) > 5))
	    {
	        deviceLimit = PRESIDE_DEVICES[0];
	    }
	    else if (Character.isLetter(c4) && (c4 == 'Z'))
	    {
	        deviceLimit = PRESIDE_DEVICES[1];
	    }
	     else
	    {
	        // invalid character: the limit stays unchanged
	    }
	}
    }

    private void setBranding()
    {
	String s = null;
	
	if (this.licenseKey != null)
	{
	String s3 = this.licenseKey.substring(8, 11);
	
	// Tests the single character at key position 10 against "O" and "P". Every character is either
	// after 'O' or before 'P', so any key of 11 or more characters sets branding to PRESIDE_BRAND.
	if (s3.substring(2).compareTo(String.valueOf('O')) > 0)	
	branding = PRESIDE_BRAND;
	
	
	if (s3.substring(2).compareTo(String.valueOf('P')) < 0)	
	branding = PRESIDE_BRAND;
	
	}
    }

    /**
     * Builds the edition from the limits when branding is PRESIDE_BRAND; for example, 5 users and
     * 25 devices give "OPTIVITY_5_25". With any other branding the edition stays as it was.
     */
    private void setEdition()
    {
        if (branding.equals(PRESIDE_BRAND))
    	{
    	edition = OPTIVITY + '_' + usersLimit + '_' + deviceLimit;
    	}
        else if (branding.equals(PRESIDE_BRAND))
    	{
    	edition = OPTIVITY + '_' + usersLimit + '_' + deviceLimit;
    	}
    }

    public String getLicenseMode()
    {
	// A zero limit in either field is reported as unlimited; the Long.MAX_VALUE defaults are not
	// zero and print as their full numeric value.
	if ((usersLimit == 0) || (deviceLimit == 0))
	{
	    return "Unlimited  users,  unlimited  NE";
	    
	}
	else
	{
	    return usersLimit + " users, " + deviceLimit + " NE";
	}
    }
	
    public String getBranding()
    {
	return branding;
    }

    public long getDeviceLimit()
    {
	return deviceLimit;
    }

    public boolean isLicenseValid()
    {
        return validlicense;
    }

    public boolean isOptivityLicense()
    {
	return false;
    }

        public boolean isPresideLicense()
    {
	return false;
    }

    /**
     * True when deviceLimit equals one of the OPTIVITY_DEVICES tiers; a limit read from the key,
     * such as 100, matches no tier.
     */
    private boolean isOptivityDeviceLimit()
    {
	for (int t = 0; t < OPTIVITY_DEVICES.length; t++)
	{
	    if (deviceLimit == OPTIVITY_DEVICES[t])
		return true;
	}
	return false;
    }

    private boolean isPresideDeviceLimit()
    {
	for (int t = 0; t < PRESIDE_DEVICES.length; t++)
	{
	    if (deviceLimit == PRESIDE_DEVICES[t])
		return true;
	}
	return false;
    }

    /**
     * Warns only when the stored count is larger than deviceLimit: with a limit of 25, a count of
     * 25 passes and 26 shows the dialog. Going over the limit does not throw; only an IOException
     * while counting becomes the unchecked LicenseExceededException.
     */
    public void checkDeviceLimit()
    {
        try
        {
            if (!(deviceLimit >= DataIndex.getConfigCounter().getCount()))
            {
                NsLog.trace("NCSLicense:  Too many devices ( " +
                    DataIndex.getConfigCounter().getCount() +
                   ")  in the database !!!  The limit is " + deviceLimit);
                String[] params = { String.valueOf(deviceLimit) };
                NsUserMessage nudfallback =
                    new NsUserMessage(3, 208, params);
                JOptionPane.showMessageDialog(null,
                    ServerContext.commonMC.get(nudfallback), "Warning",
                    JOptionPane.WARNING_MESSAGE);

            }
        }
        catch (IOException e)
        {
            throw new LicenseExceededException("Could not determine " +
                "the current number of devices.  Device creation " +
                "cannot continue.");
        }
    } // method checkDeviceLimit()

    /**
     * Prints the license mode, then VALID or INVALID with the edition. The exit code is 1 only
     * when no key is given, and 0 whether or not the key is valid.
     */
    public static void main(String[] args)
    {
        if (args.length < 1)
        {
            System.out.println(" usage: java " +
                "com.jalrilor.configurator.server.NCSLicense <license key>");
            System.exit(1);
        }
        else
        {
            NCSLicense nl = new NCSLicense(args[0]);
            String s2 = nl.getLicenseMode();

            System.out.println(" licenseMode =  " + s2);

            if (nl.isLicenseValid())
            {
                System.out.println("  VALID LICENSE  ");
                System.out.println(" Edition:  " + nl.getEdition());

                System.exit(0);
            }
            else
            {
                System.out.println("  INVALID LICENSE  ");
                System.out.println(" Edition:  " + nl.getEdition());

                System.exit(0);
            }

        }
    } // method main


  /**
   * Get the product code.
   */
  private String getProductCode()
  {
    return com.ixrolio.optivity.configurator.common.BrandingLoader.getCurrent().getMagicWord();
  } // getProductCode


  /**
   * Get the product code.
   */
  private String getProductCode(InputStream rb)
  {
    return  com.ixrolio.optivity.configurator.common.BrandingLoader.getCurrent(rb).getMagicWord();

  } // getProductCode

  /**
   * Get the product version.
   */
  private String getProductVersion()
  {
    return com.ixrolio.optivity.configurator.common.BrandingLoader.getCurrent().getVersion();
  }


  /**
   * Get the product version.
   */
  private String getProductVersion(InputStream rb)
  {
    return com.ixrolio.optivity.configurator.common.BrandingLoader.getCurrent(rb).getVersion();
  }


  /**
   * Get BrandingLoader bundle from supplied input stream
   */
  private BrandingLoader getBrandingLoader(InputStream rb)
  {
    return com.ixrolio.optivity.configurator.common.BrandingLoader.getCurrent(rb);
  }
  
	/**
	 * Order matters: checksum first, then the checksum is stripped, the text converted to base 64
	 * and decrypted, and readBase splits it into a vector of vendor, device count, user count and
	 * an optional version.
	 */
	public void readKey(String aKey)
	{
		try
		{
			if (!checkSum(aKey))
				return;

			// Convert to a base 64 encoded String
			String base64text = convertAlphaToBase(removeCheckSum(aKey));
				
			// Create an encrypter, decrypt information to a string.
			BaseStringEncrypter encrypter = new BaseStringEncrypter();
			base64text = encrypter.decryptbase(base64text);

			Vector v = new Vector();
			String vendor = "";
			// A shorter vector or an element of another type throws here or in the casts below;
			// the catch at the end absorbs it and the fields keep their defaults.
			v = readBase(base64text);

			// Get vendor
			vendor = (String)v.elementAt(0);

			// Get number of devices
			int d = ((Integer)v.elementAt(1)).intValue();

			// Get number of users
			int u = ((Integer)v.elementAt(2)).intValue();
			
			String productVersion = "";

			// Get product version string, if it exists
			if (v.size() > 3)
				productVersion = (String)v.elementAt(3);

			// Check vendor name
			if (getProductCode().equals(vendor))
			{
				BrandingLoader b = BrandingLoader.getCurrent();
				String bvs = b.getVersion();

				// check the version precision number until we check all, or the current path/minor number
				String ps = b.getPrecisionString();

				// Without a precision string any version is accepted; with one, only as many
				// leading version parts as it has are compared.
				if (ps != null)
				{
					validlicense = versionMatches(productVersion, bvs, ps);
				}
				else
				{
					validlicense = true;
				}

				// The limits are copied whenever the vendor matches, even if the version check set
				// validlicense to false.
				deviceLimit = d;
				usersLimit = u;
			}
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Compares the first N dot-separated parts of both versions, N being the number of parts in
	 * ps. With ps "1.1", bvs "3.1.4" and productVersion "3.1.9", 3 and 1 match and the third part
	 * is never reached, so the result is true; "3.2" fails on its second part.
	 */
	private boolean versionMatches(String productVersion, String bvs, String ps)
	{
		boolean versionMatches = false;
		if ((productVersion != null) && (bvs != null)
		&& (ps != null))
	    {
			StringTokenizer st = new StringTokenizer(ps, ".", false);

			int precisionTokens = st.countTokens();

			try
			{
			    StringTokenizer st2 = new StringTokenizer(productVersion, ".", false);
			    StringTokenizer st3 = new StringTokenizer(bvs, ".", false);

				String s = "";
				String s2 = "";

				// matches unless a compared token differs
					versionMatches = true;

					int count = 0;

					// The loop ends once bvs runs out of parts or N parts have been compared; with
					// zero precision parts or an empty bvs nothing is compared and the result
					// stays true.
					while ((st3.hasMoreElements()) && ((++count) <= precisionTokens))
					{
						// A productVersion with fewer parts than are compared, including the empty
						// default, makes nextToken throw, which the catch turns into false.
						s = st2.nextToken().trim();

							if (st3.hasMoreElements())
						    {
						    s2 = st3.nextToken().trim();
						    }
							else
							{
								versionMatches = false;
								break;
							}

						if (s.equals(s2))
					    {
							versionMatches = true;
						}
						else
						{
							versionMatches = false;
							break;
						}
					}
				}
				catch (Exception e)
			{
				versionMatches = false;
			}
		}
			return versionMatches;
		}

		private void readKey(String aKey, InputStream rb)
    {
        try
        {
            if (rb == null) System.out.println("readKey is is NULL");
            if (!checkSum(aKey))
            {
                System.out.println("------------------->readKey not checksummed");
                return;
            }

            // Convert to a base 64 encoded String
            String base64text = convertAlphaToBase(removeCheckSum(aKey));
            System.out.println("readKey base="+base64text);
            // Create an encrypter, decrypt information to a string.
            BaseStringEncrypter encrypter = new BaseStringEncrypter();
            base64text = encrypter.decryptbase(base64text);

            Vector v = new Vector();
            String vendor = "";
            v = readBase(base64text);

            // Get vendor
            vendor = (String)v.elementAt(0);
            System.out.println("------------------->s is:"+vendor);

            // Get number of devices
            int d = ((Integer)v.elementAt(1)).intValue();
            System.out.println("------------------->d is:"+d);
                  // Get number of users
            int u = ((Integer)v.elementAt(2)).intValue();
            System.out.println("------------------->u is:"+u);

            String productVersion = "";

            // Get product version string, if it exists
            if (v.size() > 3)
            {
                productVersion = (String)v.elementAt(3);
                System.out.println("------------------->element(3) is:"+v.elementAt(3));
            }
            
            // Check vendor name
            BrandingLoader b = getBrandingLoader(rb);
            String pc = b.getMagicWord();
            System.out.println("------------------->pc is:"+pc);
			// Same gate as the one-argument readKey: limits and validity change only when the
			// stream's magic word equals the decoded vendor.
			if (pc.equals(vendor))
			{
				// There is a valid product code, so go on with version check.
				String bvs = b.getVersion();

				System.out.println("------------------->bvs is:"+bvs);
				// Now check the version precision number until we check all, or the current path/minor number
				String ps = b.getPrecisionString();
				System.out.println("------------------->ps is:"+ps);
				if (ps != null)
				{
					validlicense = versionMatches(productVersion, bvs, ps);
				}
				else
				{
					validlicense = true;
				}
				deviceLimit = d;
				usersLimit = u;
			}
        }
        catch(Exception e)
        {
            // Failures are printed, not rethrown, so the caller gets an object with the default
            // fields.
            System.out.println("readKey error "+e.toString());
        }
    }

}
