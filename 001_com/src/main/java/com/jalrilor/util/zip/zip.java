/*
 * Writes the archive from its constructor. The constructor reads the arguments and opens the
 * output, then passes each named path to add, which goes into directories only when "-r" came
 * first. The stream is closed in finally. An unreadable file is skipped with a message. Any other
 * IOException stops the run and is printed.
 */
package com.jalrilor.util.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip archive, with arguments as for the zip command: ["-r"] archive file... .
 * Without "-r" directories are skipped; with it their files are added recursively. The archive
 * itself is never added. Errors are printed to System.err.
 */
public class zip
{
	private File archive;

	public zip(String[] args)
	{
		boolean recurse = args.length > 0 && args[0].equals("-r");
		int first = recurse ? 1 : 0;
		// With no arguments, or "-r" alone, there is no archive name, so nothing is written and
		// archive stays null.
		if (args.length <= first)
		{
			System.err.println("zip: no archive name");
			return;
		}
		archive = new File(args[first]);
		try
		{
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive));
			try
			{
				for (int i = first + 1; i < args.length; i++)
					add(out, new File(args[i]), recurse);
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			System.err.println("zip: cannot write " + archive + ": " + e);
		}
	}

	private void add(ZipOutputStream out, File file, boolean recurse) throws IOException
	{
		if (file.isDirectory())
		{
			String[] names = recurse ? file.list() : null;
			for (int i = 0; names != null && i < names.length; i++)
				add(out, new File(file, names[i]), recurse);
			return;
		}
		// Canonical paths match even when the spellings differ, as ./out.zip and out.zip, so the
		// archive being written is never added to itself.
		if (file.getCanonicalFile().equals(archive.getCanonicalFile()))
			return;
		// Entry names use '/' and lose any leading "./" or "/", so ./docs/a.txt becomes
		// docs/a.txt.
		String name = file.getPath().replace(File.separatorChar, '/');
		while (name.startsWith("./"))
			name = name.substring(2);
		while (name.startsWith("/"))
			name = name.substring(1);
		FileInputStream in;
		try
		{
			in = new FileInputStream(file);
		}
		catch (IOException e)
		{
			System.err.println("zip: skipping " + file + ": " + e);
			return;
		}
		try
		{
			out.putNextEntry(new ZipEntry(name));
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			out.closeEntry();
		}
		finally
		{
			in.close();
		}
	}
}
