package com.jalrilor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Creates a file, or sets its modification time to now when it exists (like the Unix touch).
 */
public class Touch
{
	public static void touch(String filename)
	{
		File file = new File(filename);
		try
		{
			if (!file.createNewFile())
				file.setLastModified(System.currentTimeMillis());
		}
		catch (IOException e)
		{
			System.err.println("Cannot touch " + filename + ": " + e);
		}
	}
}
