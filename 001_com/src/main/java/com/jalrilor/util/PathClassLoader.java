package com.jalrilor.util;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A CompositeClassLoader built from a path of archives (zip or jar files), one
 * ZipFileClassLoader each.
 */
public class PathClassLoader extends CompositeClassLoader
{
	/**
	 * @throws FileNotFoundException when the archive does not exist
	 */
	public void addPathElement(String archiveName) throws FileNotFoundException
	{
		if (!new File(archiveName).isFile())
			throw new FileNotFoundException(archiveName);
		addClassLoader(new ZipFileClassLoader(archiveName, getParent()));
	}
}
