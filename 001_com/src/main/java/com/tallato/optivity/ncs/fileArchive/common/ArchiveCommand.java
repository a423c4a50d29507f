package com.tallato.optivity.ncs.fileArchive.common;

import com.jalrilor.util.GenericCommand;

/**
 * Base of the commands on the file archive of a device family, version and device type
 * (FileArchiveService's FileArchive): it names the archive and the file or package the command
 * acts on.
 */
public class ArchiveCommand extends GenericCommand
{
	public void setDeviceFamily(String family)
	{
		set("deviceFamily", family);
	}

	public String getDeviceFamily()
	{
		return getString("deviceFamily");
	}

	/** the device's software version (getVersion is the command's own format version) */
	public void setDeviceVersion(String version)
	{
		set("deviceVersion", version);
	}

	public String getDeviceVersion()
	{
		return getString("deviceVersion");
	}

	public void setDeviceType(String type)
	{
		set("deviceType", type);
	}

	public String getDeviceType()
	{
		return getString("deviceType");
	}

	public void setFileName(String name)
	{
		set("fileName", name);
	}

	/** the file's name in the archive or package; null for none */
	public String getFileName()
	{
		return getString("fileName");
	}

	/** the package's name in the archive; null for none */
	public String getPackageName()
	{
		return getString("packageName");
	}
}
