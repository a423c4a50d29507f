package com.jalrilor.configurator.conversion;

import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.util.NsLog;

import java.io.File;

/**
 * Converts the server's stored data from the data version on file to the version of the running
 * server (common.Version.convertData calls it when the two differ and records the new data
 * version when it returns). The data files are those in the server's data directory,
 * NsConstants.ROOT_DATA_DIRECTORY. No version of the data format is known that needs a change
 * of the stored data, so a conversion leaves the data as it is and logs it; older storage
 * formats are migrated by the storage classes themselves.
 */
public class DataManager
{
	public DataManager(LowLevelServices lowLevelServices)
	{
	}

	/**
	 * @return true when the data directory holds any file, that is, when the server has stored
	 * data before
	 */
	public static boolean hasDataFiles()
	{
		String[] files = new File(NsConstants.ROOT_DATA_DIRECTORY).list();
		return files != null && files.length > 0;
	}

	/**
	 * Converts the data from one version to another.
	 *
	 * @param fromVersion the version of the data (common.Version.toInt())
	 * @param toVersion the version of the running server
	 */
	public void convertData(int fromVersion, int toVersion)
	{
		NsLog.inform("Data version " + fromVersion + " is taken as version " + toVersion
			+ ": no conversion of the stored data is needed.");
	}
}
