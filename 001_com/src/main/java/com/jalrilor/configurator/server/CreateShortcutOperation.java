package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.CopyAsShortcutCommand;
import com.jalrilor.configurator.common.NsKey;

import java.util.Vector;

/**
 * Creates shortcuts to objects in a folder (CopyAsShortcutCommand), as PASTE_FOLDER_AS_SHORTCUT
 * does for one object: message 124 when the folder does not accept the object as a shortcut,
 * 155 when the shortcut could not be made.
 */
public class CreateShortcutOperation extends ServerOperation
{
	protected void execute() throws Exception
	{
		CopyAsShortcutCommand paste = (CopyAsShortcutCommand) command;
		CConfigurable destination = loadConfigurable(paste.getDestinationKey());
		if (destination == null)
			return;
		Vector sourceKeys = paste.getSourceKeys();
		for (int i = 0; i < sourceKeys.size(); i++)
		{
			NsKey sourceKey = (NsKey) sourceKeys.elementAt(i);
			CConfigurable source = loadConfigurable(sourceKey);
			if (source == null)
				continue;
			if (!destination.acceptsObject(sourceKey, true))
				sendError(124, new String[] { destination.name(), source.name() });
			else if (source.createShortcut(destination) == null)
				sendError(155, new String[] { source.name() });
			else
				EventLog.write(userContext, sourceKey, source.fullName(transactID)
					+ ServerContext.serverMC.get(164) + destination.fullName(transactID));
		}
	}
}
