package com.tallato.optivity.ncs.fileArchive.common;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.util.GenericCommand;

/**
 * Base of the commands on the archived configuration files (ArchiveEntry objects of entry type
 * 0) of one device: it carries the key of the device.
 */
public class ArchiveConfigCommand extends GenericCommand
{
	public NsKey getDeviceKey()
	{
		return (NsKey) get("deviceKey");
	}
}
