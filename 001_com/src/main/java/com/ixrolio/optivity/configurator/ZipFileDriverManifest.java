package com.ixrolio.optivity.configurator;

import com.jalrilor.util.NsLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The manifest entry of a driver archive (a zip file). The entry is text, one setting a line;
 * each line "driver=&lt;class name&gt;" names one driver class. Blank lines, lines starting with
 * '#' and other settings are skipped. An archive that cannot be read, or has no such entry, lists
 * no drivers (the reason is logged): the constructor throws nothing, as the driver loader expects.
 */
public class ZipFileDriverManifest implements DriverManifest
{
	static final String driverKey = "driver";

	private Vector _drivers = new Vector();

	/**
	 * Reads the manifest.
	 *
	 * @param archiveName the path of the driver archive
	 * @param entryName the name of the manifest entry in the archive ("manifest")
	 */
	public ZipFileDriverManifest(String archiveName, String entryName)
	{
		ZipFile archive = null;
		try
		{
			archive = new ZipFile(archiveName);
			ZipEntry entry = archive.getEntry(entryName);
			if (entry == null)
			{
				NsLog.warning("Driver package: " + archiveName + " contains no manifest file (" + entryName + ")");
				return;
			}
			InputStream in = archive.getInputStream(entry);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				int eq = line.indexOf('=');
				if (eq < 0)
					continue;
				String key = line.substring(0, eq).trim();
				String value = line.substring(eq + 1).trim();
				if (key.equals(driverKey) && value.length() > 0)
					_drivers.addElement(value);
			}
			reader.close();
		}
		catch (IOException e)
		{
			NsLog.error("Unable to read the manifest (" + entryName + ") of driver package: " + archiveName + ": " + e);
		}
		finally
		{
			if (archive != null)
			{
				try
				{
					archive.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	public Enumeration getDrivers()
	{
		return _drivers.elements();
	}
}
