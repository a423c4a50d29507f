/*
 * Carries a port, an address and a URL string as named values of a generic command.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.util.GenericCommand;

import java.net.MalformedURLException;
import java.net.URL;

public class URLCommand extends GenericCommand
{

	public int
	getPort
		()
	{
		return getInt("port");
	}

	public void
	setPort
		(
		 int	port
		)
	{
		set("port", port);
	}

	public String
	getAddress
		()
	{
		return getString("address");
	}

	public void
	setAddress
		(
		 String address
		)
	{
		set("address", address);
	}

	public void
	setURL
		(
		 String url_
		)
	{
		set("url", url_);
	}

	public String
	getURLString
		()
	{
		return getString("url");
	}
	
	public URL getURL () {
		
		String urlString = getURLString();
		if(urlString == null)
			return null;
		URL url = null;
		// A malformed string is caught and null is returned, the same result as having no URL at
		// all, so callers cannot tell the two cases apart.
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {	
		}
		
		return url;
	}

}
