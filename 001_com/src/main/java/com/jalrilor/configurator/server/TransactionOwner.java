package com.jalrilor.configurator.server;

/**
 * A thread that works inside one transaction (ServerOperation threads): StorageMechanism asks
 * the current thread for its transaction ID and uses -1 for threads that are not owners.
 */
public interface TransactionOwner
{
	public int getTransactID();
}
