package com.jalrilor.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * A class registry read from a text file: one fully qualified class name a line. Leading and
 * trailing blanks are ignored, as are empty lines and lines starting with '#'.
 */
public class FileClassRegistry extends ClassRegistry
{
	private String[] _classNames;

	/**
	 * Reads the whole file at once.
	 *
	 * @param fileName the registry file, e.g. "registry/types.reg"
	 * @throws ClassRegistryException if the file cannot be read
	 */
	public FileClassRegistry(String fileName) throws ClassRegistryException
	{
		Vector names = new Vector();
		BufferedReader in = null;
		try
		{
			in = new BufferedReader(new FileReader(fileName));
			String line;
			while ((line = in.readLine()) != null)
			{
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#"))
					names.addElement(line);
			}
		}
		catch (IOException e)
		{
			throw new ClassRegistryException("Cannot read class registry " + fileName + ": " + e);
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		_classNames = new String[names.size()];
		names.copyInto(_classNames);
	}

	public String[] getClassNameArray()
	{
		return _classNames;
	}
}
