package com.tallato.optivity.ncs.fileArchive.common;

/**
 * Asks the server to archive a configuration file of the device (label, comment, components and
 * contents); the server stamps it with the current time.
 */
public class SaveArchiveConfigCommand extends ArchiveConfigCommand
{
	public String getLabel()
	{
		return getString("label");
	}

	public String getComment()
	{
		return getString("comment");
	}

	public String getComponents()
	{
		return getString("components");
	}

	public byte[] getContents()
	{
		return (byte[]) get("contents");
	}
}
