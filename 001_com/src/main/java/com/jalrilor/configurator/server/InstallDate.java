package com.jalrilor.configurator.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

/**
 * The date the product was installed, from which Main counts the evaluation days. It is kept in
 * the file "install.dat" of the server's working directory (where license.nnc and server.ini are)
 * as milliseconds since 1970. The first start of the server writes it; later starts only read it,
 * so the date never moves. A date in the future (a clock set back) is reported as now, which
 * never lengthens the evaluation.
 */
public class InstallDate
{
	static final String FILE_NAME = "install.dat";

	private File file;

	/**
	 * Records the current time as the install date when none is recorded yet.
	 */
	public InstallDate()
	{
		this(new File(FILE_NAME));
	}

	InstallDate(File file)
	{
		this.file = file;
		if(!file.exists())
		{
			try
			{
				Writer out = new FileWriter(file);
				try
				{
					out.write(Long.toString(System.currentTimeMillis()));
				}
				finally
				{
					out.close();
				}
			}
			catch(IOException e)
			{
				// getInstallDate() reports the missing date.
			}
		}
	}

	/**
	 * The recorded install date. FileNotFoundException when none is recorded, IOException when
	 * the record cannot be read.
	 */
	public Date getInstallDate() throws IOException
	{
		BufferedReader in = new BufferedReader(new FileReader(file));
		long installed;
		try
		{
			String line = in.readLine();
			if(line == null)
				throw new IOException("The install date in " + file + " is empty.");
			installed = Long.parseLong(line.trim());
		}
		catch(NumberFormatException e)
		{
			throw new IOException("The install date in " + file + " is not readable.");
		}
		finally
		{
			in.close();
		}
		return new Date(Math.min(installed, System.currentTimeMillis()));
	}
}
