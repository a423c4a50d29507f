package com.jalrilor.configurator.server;

/**
 * Represents an exception related to the number of devices
 * allowed by a license.
 */
public class LicenseExceededException extends RuntimeException
{

//////////////////////////////////////////////////////////////////////////////
//  constructors
//////////////////////////////////////////////////////////////////////////////

    /**
     * Licence exceded exception constructor.
     *
     * @param message the message
     */

    public LicenseExceededException(String message)
    {
	// Unchecked, so checkDeviceLimit callers need not declare it. NCSLicense throws it when the
	// device count cannot be read.
	super(message);
	return;
    } // method LicenseExceededException

} // class LicenseExceededException
