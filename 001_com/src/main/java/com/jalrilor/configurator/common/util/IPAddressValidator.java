package com.jalrilor.configurator.common.util;

import java.util.StringTokenizer;

//------------------------------------------------------------------------
// IPAddressValidator class.
//------------------------------------------------------------------------

public class IPAddressValidator
{
    /**
     * Validate an IP address.
     *
     * @param str the IP address
     *
     * @return true if the address is valid
     */

    public static boolean validateIPAddress(String str)
    {
	// An empty address is valid, as an empty subnet mask is below.
	if (str.equals(""))
	    return true;

        // This walks to a fourth '.', and finding one rejects the address. StringTokenizer drops
        // empty fields, so "1..2.3.4" would otherwise give four tokens.
        int position = str.indexOf('.');

        position = str.indexOf('.', position + 1);
        position = str.indexOf('.', position + 1);
        position = str.indexOf('.', position + 1);

	if (position > -1)
	    return false;

        StringTokenizer token = new StringTokenizer(str, ".");
        // Fewer or more than four non-empty octets are rejected, for example ".1.2.3".
        if (token.countTokens() != 4)
	    return false;

	try
	{
	    while (token.hasMoreTokens())
	    {
		// A leading '-' parses, but negative values fail the range check.
		int num = Integer.parseInt(token.nextToken());
		if (num < 0 || num > 255)
		    return false;
	    }
	}
	catch (NumberFormatException e)
	{
	    return false;
	}

	return true;
    } // method validateIPAddress

    /**
     * Validate an IP subnet mask.
     *
     * @param subnetMask the subnet mask
     *
     * @return true if the subnet mask is valid
     */

    public static boolean validateIPSubnetMask(String subnetMask)
    {
	// empty == netmask of 0.0.0.0, which is valid
	if (subnetMask.equals(""))
	    return true;

	int[] intValues = { 0, 0, 0, 0 };

	// Check to see if in valid IP format
	if (validateIPAddress(subnetMask))
	{
	    StringTokenizer token = new StringTokenizer(subnetMask, ".");
	    // Traverse token string
	    try
	    {
		for (int i = 0; i < 4; i++)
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
    } // method validateIPSubnetMask
} // class IPAddressValidator
