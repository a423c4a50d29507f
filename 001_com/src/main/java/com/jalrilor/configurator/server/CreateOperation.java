package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.CreateCommand;
import com.jalrilor.configurator.common.NsKey;

import java.util.Vector;

/**
 * Creates new objects (CreateCommand): in each parent folder, for each request, count objects of
 * the requested class with the requested name. A class the parent does not accept is reported
 * (message 124) and skipped.
 */
public class CreateOperation extends ServerOperation
{
	protected void execute() throws Exception
	{
		CreateCommand create = (CreateCommand) command;
		Vector parentKeys = create.getParentKeys();
		for (int p = 0; parentKeys != null && p < parentKeys.size(); p++)
		{
			CConfigurable parent = loadConfigurable((NsKey) parentKeys.elementAt(p));
			if (parent == null)
				continue;
			for (int r = 0; r < create.size(); r++)
			{
				String className = create.getClassName(r);
				String itemName = create.getItemName(r);
				if (!parent.acceptsObject(className, false))
				{
					sendError(124, new String[] { parent.name(), itemName });
					continue;
				}
				for (int c = 0; c < create.getCount(r); c++)
				{
					if (Thread.currentThread().isInterrupted())
						return;
					CConfigurable child = parent.newChild(className, itemName, false, null,
						transactID);
					if (child != null)
						EventLog.write(userContext, child.key(),
							ServerContext.serverMC.get(159) + child.fullName(transactID)
							+ ServerContext.serverMC.get(165) + className);
				}
			}
		}
	}
}
