/*
 * Read-only holder for eight licence details, each kept as a private String and returned unchanged
 * by its own getter; the class has no setters, so callers can read the values but not change them
 * through it.
 */
package com.jalrilor.util;

/**
 * The details of a licence that the server licence panel shows.
 */
public class LicenseReader
{
	private String _product;
	private String _version;
	private String _user;
	private String _organization;
	private String _reseller;
	private String _phoneSupport;
	private String _webSupport;
	private String _ipAddress;

	public String getProduct()
	{
		return _product;
	}

	public String getVersion()
	{
		return _version;
	}

	public String getUser()
	{
		return _user;
	}

	public String getOrganization()
	{
		return _organization;
	}

	public String getReseller()
	{
		return _reseller;
	}

	public String getPhoneSupport()
	{
		return _phoneSupport;
	}

	public String getWebSupport()
	{
		return _webSupport;
	}

	/**
	 * Callers must use this exact name, with "IP" in capitals, although the field it returns is
	 * spelled _ipAddress.
	 */
	public String getIPAddress()
	{
		return _ipAddress;
	}
}
