package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsConfigurableObjectAbstract;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.StorageException;

import java.util.Vector;

/**
 * Walks the tree of configurable objects below a root, depth first, on the calling thread, and
 * tells a TreeBrowserObserver about each object. Shortcuts are visited but not followed; keys
 * that cannot be loaded are skipped.
 */
public class TreeBrowser
{
	private LowLevelServices lowLevelServices;
	private NsKey root;
	private TreeBrowserObserver observer;

	public TreeBrowser(LowLevelServices lowLevelServices, NsKey root, TreeBrowserObserver observer)
	{
		this.lowLevelServices = lowLevelServices;
		this.root = root;
		this.observer = observer;
	}

	/**
	 * Makes the whole walk and returns when it is done.
	 */
	public void start() throws StorageException
	{
		observer.browserBegin();
		visit(root);
		observer.browserEnd();
	}

	private void visit(NsKey key) throws StorageException
	{
		NsConfigurableObjectAbstract node = lowLevelServices.loadConfigurableObject(key);
		if(node == null)
			return;
		observer.enteringNode(node);
		if(node instanceof NsConfigurableObject)
		{
			Vector children = ((NsConfigurableObject)node).getSubObjects();
			children = (children == null) ? new Vector() : (Vector)children.clone();
			for(int i = 0; i < children.size(); i++)
				visit((NsKey)children.elementAt(i));
		}
		observer.exitingNode(node);
	}
}
