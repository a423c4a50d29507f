package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.util.AccessControl;

/**
 * Locks configurable objects for the requesting user (LOCK, action 65). With
 * AccessControl.RECURSIVE_LOCK the objects below each one are locked too.
 */
public class LockOperation extends ServerOperation
{
	private NsKey[] keys;
	/** AccessControl.STANDARD_LOCK or RECURSIVE_LOCK */
	private int type;

	public void init(LowLevelServices lowLevelServices, NsConfigurationUserContext userContext,
		NsKey[] keys, int type)
	{
		init(lowLevelServices, userContext);
		this.keys = keys;
		this.type = type;
	}

	protected void execute() throws Exception
	{
		for (int i = 0; i < keys.length; i++)
		{
			CConfigurable object = loadConfigurable(keys[i]);
			if (object != null)
				lock(object);
		}
	}

	/** locks access for the user; false when the user may not */
	protected boolean change(AccessControl access)
	{
		return access.lock(userContext.getUserID());
	}

	/** the refused action, for the access violation */
	protected String problem()
	{
		return "lock ";
	}

	private void lock(CConfigurable object) throws AccessViolationException
	{
		AccessService accessService = AccessService.getCurrent();
		AccessControl access = accessService.getAccess(userContext, object.key(), transactID);
		if (access == null)
			return;
		if (!change(access))
			throw new AccessViolationException(userContext.getUserName(), problem(),
				object.fullName(transactID));
		accessService.setAccess(userContext, access, object.key(), transactID);
		if (type == AccessControl.RECURSIVE_LOCK)
		{
			CConfigurable[] children = object.children(transactID);
			for (int i = 0; i < children.length; i++)
				if (!children[i].isShortcut())
					lock(children[i]);
		}
	}
}
