package com.ixrolio.optivity.configurator;

/**
 * The thread on which ReimportOperation reimports devices from TFTP files. Like
 * NetworkReimportThread, the devices it recreates pass the configuration data device limit
 * (StorageMechanism.addLicense), as they replace devices already counted.
 */
public class TftpReimportThread extends Thread
{
	public TftpReimportThread(Runnable reimport)
	{
		super(reimport, "TftpReimport");
	}
}
