package com.jalrilor.configurator.common.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
* This class is used for getting all the local ip addresses of this machine.
**/
public class LocalAddressRetriever
{
	Vector vlist;
	String localHost;

	public LocalAddressRetriever()
	{
		// The list is built once at construction; getList returns this same Vector each time.
		populateList();
	}
	/**
	* Fills the list with the ip addresses of this machine.
	**/
	private void populateList()
	{
		try
		{
			// Assigned before the lookup, so an unresolvable host leaves an empty list, not null.
			vlist= new Vector();
			localHost = new String();
			
			localHost=InetAddress.getLocalHost().getHostName();

			// using getAllByName() to determine if there are multiple ips assigned to this machine.
			InetAddress[] allHosts=InetAddress.getAllByName(localHost);

			String s;

			for (int i=0; i < allHosts.length; i++)
			{

				// InetAddress.toString gives "host/literal", and only the literal after '/' is
				// kept. A string starting with '/' is stored unchanged.
				s=allHosts[i].toString();

				if(s.indexOf("/")> 0)
				{
				s=s.substring((s.indexOf("/")+1),s.length());
				}

				vlist.addElement(s);

			}

		}

		// there is no local address for this machine; the list stays as it is.
		catch(UnknownHostException ue){}

		return ;

	}

	public Vector getList()
	{
		return this.vlist;
	}



}
