package com.tallato.optivity.ncs.fileArchive.common;

/**
 * Asks the server to archive a configuration file of the device (label, comment, components and
 * contents); the server stamps it with the current time.
 */
public class SaveArchiveConfigCommand extends ArchiveConfigCommand
{
	public void setLabel(String label)
	{
		set("label", label);
	}

	public String getLabel()
	{
		return getString("label");
	}

	public void setComment(String comment)
	{
		set("comment", comment);
	}

	public String getComment()
	{
		return getString("comment");
	}

	public void setComponents(String components)
	{
		set("components", components);
	}

	public String getComponents()
	{
		return getString("components");
	}

	public void setContents(byte[] contents)
	{
		set("contents", contents);
	}

	public byte[] getContents()
	{
		return (byte[]) get("contents");
	}
}
