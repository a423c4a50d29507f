package com.jalrilor.configurator.server;

/**
 * Describes the license functions available.
 * Examples include getVersion() to get the product's
 * version and isLicenseValid() to determine if the license is valid.
 */
public interface ILicense
{
    public int getVersion();
    public int getRelease();
    public long getDeviceLimit();
    public long getUsersLimit();
    public String getBranding();
    public String getEdition();
    public boolean isLicensed();
    public boolean isLicenseValid();
    public String getLicenseMode();
    /**
     * NCSLicense reports through a warning dialog or LicenseExceededException rather than a return
     * value.
     */
    public void checkDeviceLimit();
} // interface ILicense
