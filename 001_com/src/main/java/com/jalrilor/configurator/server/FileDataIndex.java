package com.jalrilor.configurator.server;

/**
 * The count of licensed devices in the File Management folder (objects of type FileManagedDevice
 * under ServerContext.fileMgmtKey); it works as DataIndex does.
 */
public class FileDataIndex extends DataIndex
{
	private static FileDataIndex current = new FileDataIndex();

	private FileDataIndex()
	{
		super(ServerContext.fileMgmtKey, "com.ixrolio.optivity.ncs.drivers.core.model.FileManagedDevice");
	}

	public static void init(LowLevelServices lowLevelServices)
	{
		current.bind(lowLevelServices);
	}

	public static DataIndex getCurrent()
	{
		return current;
	}
}
