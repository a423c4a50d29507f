package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.DeleteCommand;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.ProgressUpdateCommand;

import java.util.Vector;

/**
 * Deletes objects (DeleteCommand), writing each deletion to the event log as CUT_FOLDER does.
 * When the command asks for progress, a ProgressUpdateCommand under the command's title goes to
 * the client before each object.
 */
public class DeleteOperation extends ServerOperation
{
	protected void execute() throws Exception
	{
		DeleteCommand delete = (DeleteCommand) command;
		Vector keys = delete.getKeys();
		for (int i = 0; i < keys.size(); i++)
		{
			if (Thread.currentThread().isInterrupted())
				return;
			NsKey key = (NsKey) keys.elementAt(i);
			CConfigurable object = loadConfigurable(key);
			if (object == null)
				continue;
			String name = object.fullName(transactID);
			if (delete.getProgressEnabled())
				send(new ProgressUpdateCommand(getName(), delete.getTitle(), name,
					i * 100 / keys.size()));
			CConfigurable parent = object.parent(transactID);
			String parentName = (parent == null) ? "" : parent.fullName(transactID);
			if (object.delete(null, true, transactID))
				EventLog.write(userContext, key, ServerContext.serverMC.get(159) + "\n\t" + name
					+ ServerContext.serverMC.get(152) + parentName + "\n");
		}
	}
}
