package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsConfigurableObjectAbstract;
import com.jalrilor.configurator.common.StorageException;

/**
 * Told by a TreeBrowser about the walk: its begin and end, and each object as the walk enters it
 * (before its children) and leaves it (after them).
 */
public interface TreeBrowserObserver
{
	public void browserBegin();

	public void enteringNode(NsConfigurableObjectAbstract node) throws StorageException;

	public void exitingNode(NsConfigurableObjectAbstract node) throws StorageException;

	public void browserEnd();
}
