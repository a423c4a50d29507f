package com.ixrolio.optivity.configurator;

/**
 * The thread on which ReimportOperation reimports devices from the network. A reimport replaces
 * devices that are already counted, so StorageMechanism.addLicense lets the devices created on this
 * thread pass the configuration data device limit.
 */
public class NetworkReimportThread extends Thread
{
	public NetworkReimportThread(Runnable reimport)
	{
		super(reimport, "NetworkReimport");
	}
}
