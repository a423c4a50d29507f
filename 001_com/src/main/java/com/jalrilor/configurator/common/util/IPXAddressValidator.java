package com.jalrilor.configurator.common.util;

import java.util.StringTokenizer;

//------------------------------------------------------------------------
// IPXAddressValidator class.
//------------------------------------------------------------------------

public class IPXAddressValidator
{
    /**
     * Validate an IPX address.
     *
     * @param str the IPX address
     *
     * @return true if the address is valid
     */

    public static boolean validateIPXAddress(String str)
    {
	// An empty address is valid.
	if (str.equals(""))
	    return true;

        // Three hexadecimal fields are required, such as "FFFF.0.1A".
        StringTokenizer token = new StringTokenizer(str, ".");
        if(token.countTokens() != 3) return false;
	try
	{
	    while (token.hasMoreTokens())
	    {
		// Hexadecimal limits mean "FFFF" (65535) passes and "10000" (65536) fails.
		int num = Integer.parseInt(token.nextToken(), 16);
		if(num < 0 || num > 65535) return false;
	    }
	}
	catch(NumberFormatException e)
	{
	    return false;
	}
	return true;
    } // method validateIPXAddress

    /**
     * Validate an IPX subnet mask.
     *
     * @param subnetMask the subnet mask
     *
     * @return true if the subnet mask is valid
     */

    public static boolean validateIPXSubnetMask(String subnetMask)
    {
	int[] intValues = { 0, 0, 0, 0 };

	// Check to see if in valid IPX format
	if (validateIPXAddress(subnetMask))
	{
	    StringTokenizer token = new StringTokenizer(subnetMask, ".");
	    // Traverse token string
	    try
	    {
		for (int i = 0; i < 4 && token.hasMoreTokens(); i++)
		{
		    // Trim away each octet of the IP address
		    intValues[i] = Integer.parseInt(token.nextToken());
		}
	    }
	    catch (NumberFormatException e)
	    {
		return false;
	    }

	    // Going from right to left, a valid subnet mask has zeros first,
	    // then at most one partial octet, then only 255s.
	    boolean seenNonZero = false;

	    // Go from right octet to left octet.
	    for (int i = 3; i >= 0; i--)
	    {
		// This uses the same contiguous-mask rule as IPAddressValidator, comparing the decimal
		// value of each token.
		switch (intValues[i])
		{
		case 0:
		    // A zero left of a set bit is invalid.
		    if (seenNonZero)
			return false;
		    break;
		case 128: // NOBREAK
		case 192: // NOBREAK
		case 224: // NOBREAK
		case 240: // NOBREAK
		case 248: // NOBREAK
		case 252: // NOBREAK
		case 254:
		    // A partial octet must be the first non-zero one.
		    if (seenNonZero)
			return false;
		    seenNonZero = true;
		    break;
		case 255:
		    seenNonZero = true;
		    break;
		default:
		    // Any other value is not a contiguous bit mask.
		    return false;
		} // end switch
	    }

	    return true;
	}

	return false;
    } // method validateIPXSubnetMask
} // class IPXAddressValidator
