package com.jalrilor.configurator.server;

import com.jalrilor.util.AccessControl;

/**
 * Releases the locks the requesting user holds on configurable objects (UNLOCK, action 66). With
 * AccessControl.RECURSIVE_LOCK the objects below each one are unlocked too.
 */
public class UnlockOperation extends LockOperation
{
	protected boolean change(AccessControl access)
	{
		return access.unlock(userContext.getUserID());
	}

	protected String problem()
	{
		return "unlock ";
	}
}
