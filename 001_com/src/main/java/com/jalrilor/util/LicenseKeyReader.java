package com.jalrilor.util;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the licence key file written by LicenseKeyWriter (the key as one writeUTF string).
 */
public class LicenseKeyReader
{
	private String _licenseFile;

	/**
	 * @param licenseFile the key file, e.g. "license.nnc"
	 */
	public LicenseKeyReader(String licenseFile)
	{
		_licenseFile = licenseFile;
	}

	/**
	 * @return the licence key as stored
	 * @throws java.io.FileNotFoundException if there is no key file
	 * @throws IOException if the file cannot be read
	 */
	public String read() throws IOException
	{
		DataInputStream in = new DataInputStream(new FileInputStream(_licenseFile));
		try
		{
			return in.readUTF();
		}
		finally
		{
			in.close();
		}
	}
}
