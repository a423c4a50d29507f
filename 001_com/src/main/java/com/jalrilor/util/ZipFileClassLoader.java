package com.jalrilor.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads classes and resources from one zip or jar archive.
 */
public class ZipFileClassLoader extends URLClassLoader
{
	private String archiveName;

	public ZipFileClassLoader(String archiveName, ClassLoader parent)
	{
		super(new URL[] {toURL(archiveName)}, parent);
		this.archiveName = archiveName;
	}

	private static URL toURL(String archiveName)
	{
		try
		{
			return new File(archiveName).toURI().toURL();
		}
		catch (MalformedURLException e)
		{
			throw new IllegalArgumentException(archiveName + ": " + e);
		}
	}

	/** the archive's name as given */
	public String getArchiveName()
	{
		return archiveName;
	}
}
