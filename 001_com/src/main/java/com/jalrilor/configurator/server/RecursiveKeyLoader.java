package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsConfigurableObjectAbstract;
import com.jalrilor.configurator.common.NsKey;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A thread that collects the keys of all descendants of one configurable object (children,
 * their children and so on; shortcuts are listed but not followed). It loads the objects in the
 * transaction of the thread that created it, when that thread has one.
 */
public class RecursiveKeyLoader extends Thread
{
	private LowLevelServices lowLevelServices;
	private NsConfigurableObject root;
	private NsConfigurationUserContext userContext;
	private int transactID;
	private Vector keys = new Vector();
	private Hashtable seen = new Hashtable();

	public RecursiveKeyLoader(LowLevelServices lowLevelServices, NsConfigurableObject root,
		NsConfigurationUserContext userContext)
	{
		super("RecursiveKeyLoader");
		this.lowLevelServices = lowLevelServices;
		this.root = root;
		this.userContext = userContext;
		transactID = lowLevelServices.getTransactID(Thread.currentThread());
	}

	public void run()
	{
		collect(root);
	}

	/**
	 * The descendant keys, parents before their children; complete once the thread has ended.
	 */
	public Vector getSubordinateKeys()
	{
		return keys;
	}

	private void collect(NsConfigurableObject parent)
	{
		Vector children = parent.getSubObjects();
		for(int i = 0; children != null && i < children.size(); i++)
		{
			NsKey key = (NsKey)children.elementAt(i);
			if(seen.put(key, key) != null)
				continue;	// a corrupt tree that loops back
			keys.addElement(key);
			NsConfigurableObjectAbstract child = (transactID >= 0)
				? lowLevelServices.loadConfigurableObject(userContext, key, transactID)
				: lowLevelServices.loadConfigurableObject(userContext, key);
			if(child instanceof NsConfigurableObject)
				collect((NsConfigurableObject)child);
		}
	}
}
