package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.UpdateAccessControlCommand;
import com.jalrilor.util.AccessControl;

/**
 * Sets the access control of an object (UpdateAccessControlCommand), and when the command is
 * recursive of every object below it (shortcuts excluded), writing the change to the event log
 * as SET_ACCESS_CONTROL does.
 */
public class UpdateAccessOperation extends ServerOperation
{
	protected void execute() throws Exception
	{
		UpdateAccessControlCommand update = (UpdateAccessControlCommand) command;
		CConfigurable object = loadConfigurable(update.getKey());
		if (object == null)
			return;
		setAccess(object, update.getAccess(), update.isRecursive());
		EventLog.write(userContext, object.key(), userContext.getUserName()
			+ userContext.serverMC.get(225) + " " + object.fullName(transactID));
	}

	private void setAccess(CConfigurable object, AccessControl access, boolean recursive)
		throws AccessViolationException
	{
		object.setAccess(access, transactID);
		if (recursive)
		{
			CConfigurable[] children = object.children(transactID);
			for (int i = 0; i < children.length; i++)
				if (!children[i].isShortcut())
					setAccess(children[i], access, true);
		}
	}
}
