package com.jalrilor.configurator.common.util;

/**
 * Accepts exactly three dot-separated fields, each from 0 to 0xffff in the given radix.
 */
public class HardwareAddressValidator
{

//////////////////////////////////////////////////////////////////////////////
//  private class constants
//////////////////////////////////////////////////////////////////////////////
					     
    private final static int numbersInAHardwareAddress = 3;

//////////////////////////////////////////////////////////////////////////////
//  public class constants
//////////////////////////////////////////////////////////////////////////////
								     
    public static final boolean UNIT_TEST = false;

//////////////////////////////////////////////////////////////////////////////
//  constructors
//////////////////////////////////////////////////////////////////////////////
									     
    public HardwareAddressValidator()
    {
	return;
    } // method HardwareAddressValidator

    /**
     * Validate a hardware address with decimal radix.
     *
     * @param hardwareAddress the hardware address
     *
     * @return true if the hardware address is valid
     */

    public static boolean validateHardwareAddress(String hardwareAddress)
    {
        // Radix 10 means "1.2.3" is accepted and hex fields such as "ff" are rejected.
        return validateHardwareAddress(hardwareAddress, 10);
    } // method validateHardwareAddress
									     
    /**
     * Validate a hardware address with given radix.
     *
     * @param hardwareAddress the hardware address
     * @param radix radix
     *
     * @return true if the hardware address is valid
     */

    public static boolean validateHardwareAddress(String hardwareAddress, int radix)
    {

	// This stays false when the loop is skipped, so an empty string or an address ending in '.' is
	// rejected.
	boolean total = false;
	String remainingString = hardwareAddress;
	String currentField = null;

	// For an empty string both sides are -1, so it also skips the loop.
	if (remainingString.lastIndexOf('.') != remainingString.length() - 1)
	{
	    	    
	    for (int i = 0; i < numbersInAHardwareAddress; i++)
	    {
		int firstPeriod = remainingString.indexOf('.');
		boolean part = false;
		
		if (firstPeriod < 0)
		{
		    currentField = remainingString;
		}
		else
		{
		    currentField = 
			remainingString.substring(0, firstPeriod);
		}
		
		try
		{
		    // With radix 16, "ffff" (65535) passes and "10000" (65536) fails the range check; a
		    // leading '-' parses, but the value then fails the range check.
		    int radix10Value = Integer.parseInt(currentField, radix);
		    
		    part = ((radix10Value >= 0) &&
			    (radix10Value <= 0xffff));
		}
		catch (NumberFormatException e)
		{
		    part = false;
		}
		
		if (part)
		{
		    total = true;
		    
		    if (firstPeriod < 0)
		    {
			// no more fields
			remainingString = "";
		    }
		    else
		    {
			remainingString = 
			    remainingString.substring(firstPeriod + 1);
		    }
		}
		else
		{
		    total = false;
		    break;
		}
		
	    }
	}
	
	// any unconsumed text makes the address invalid
	total &= (remainingString.length() == 0);
	
	return total;
    } // method validateHardwareAddress

//////////////////////////////////////////////////////////////////////////////
//  main
//////////////////////////////////////////////////////////////////////////////

    /**
     * Unit test entry point; does nothing.
     *
     * @param args unused
     */

    public static void main(String[] args)
    {
	return;
    } // method main

} // class HardwareAddressValidator
