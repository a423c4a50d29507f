package com.jalrilor.net.subnet;

import java.util.Vector;

/**
 * Subnet arithmetic for IPv4 addresses in dotted-decimal form.
 */
public class IPSubnetHelper
{
	/**
	 * The subnet masks that may go with an address: from the mask of its class (A: 255.0.0.0,
	 * B: 255.255.0.0, C: 255.255.255.0) down to 255.255.255.252, keeping only the masks under
	 * which the address is a host address, i.e. neither the subnet address (host bits all 0) nor
	 * the broadcast address (host bits all 1). For example 10.0.0.255 excludes 255.255.255.0.
	 *
	 * @param ip an address such as "192.168.1.10"
	 * @return the masks, widest first, or null when ip is not a class A, B or C address
	 */
	public static String[] getMasks(String ip)
	{
		long address = parse(ip);
		if (address < 0)
			return(null);
		int first = (int)(address >>> 24);
		int classBits;
		if (first >= 1 && first <= 126)
			classBits = 8;
		else if (first >= 128 && first <= 191)
			classBits = 16;
		else if (first >= 192 && first <= 223)
			classBits = 24;
		else
			return(null);		// 0, loopback 127, multicast and reserved addresses

		Vector masks = new Vector();
		for (int bits = classBits; bits <= 30; bits++)
		{
			long hostMask = (1L << (32 - bits)) - 1;
			long host = address & hostMask;
			if (host != 0 && host != hostMask)
				masks.addElement(toDotted(0xFFFFFFFFL & ~hostMask));
		}
		String[] result = new String[masks.size()];
		masks.copyInto(result);
		return(result);
	}

	/**
	 * @return the address as an unsigned 32-bit value, or -1 when it is not four numbers 0-255
	 */
	private static long parse(String ip)
	{
		if (ip == null)
			return(-1);
		String[] parts = ip.trim().split("\\.", -1);
		if (parts.length != 4)
			return(-1);
		long address = 0;
		for (int i = 0; i < 4; i++)
		{
			int part;
			try
			{
				part = Integer.parseInt(parts[i]);
			}
			catch (NumberFormatException e)
			{
				return(-1);
			}
			if (part < 0 || part > 255 || parts[i].startsWith("+"))
				return(-1);
			address = (address << 8) | part;
		}
		return(address);
	}

	private static String toDotted(long value)
	{
		return((value >>> 24) + "." + ((value >>> 16) & 0xFF) + "." + ((value >>> 8) & 0xFF) + "." + (value & 0xFF));
	}
}
