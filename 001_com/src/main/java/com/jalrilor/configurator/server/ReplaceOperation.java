package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.CopyOperationResultCommand;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.ReplaceCommand;
import com.jalrilor.configurator.common.StorageException;

import java.util.Vector;

/**
 * Replaces objects by copies of others (ReplaceCommand): the i-th source is copied, with
 * everything below it, into the folder of the i-th destination, and the destination is deleted
 * (a destination that may not be deleted ends the operation, undoing it).
 * Answers with a CopyOperationResultCommand holding the keys of the copies.
 */
public class ReplaceOperation extends CopyOperation
{
	protected void execute() throws Exception
	{
		ReplaceCommand replace = (ReplaceCommand) command;
		Vector sourceKeys = replace.getSourceKeys();
		Vector destinationKeys = replace.getDestinationKeys();
		Vector copies = new Vector();
		for (int i = 0; i < sourceKeys.size() && i < destinationKeys.size(); i++)
		{
			NsKey sourceKey = (NsKey) sourceKeys.elementAt(i);
			CConfigurable source = loadConfigurable(sourceKey);
			CConfigurable destination = loadConfigurable((NsKey) destinationKeys.elementAt(i));
			if (source == null || destination == null)
				continue;
			CConfigurable folder = destination.parent(transactID);
			checkWrite(folder);
			if (!folder.acceptsObject(sourceKey, false))
			{
				sendError(124, new String[] { folder.name(), source.name() });
				continue;
			}
			NsKey newKey = copyTree(sourceKey, folder.key());
			if (newKey != null)
			{
				String name = destination.fullName(transactID);
				if (!destination.delete(null, true, transactID))
					throw new StorageException(name + " cannot be deleted");
				copies.addElement(newKey);
			}
		}
		send(new CopyOperationResultCommand(copies));
	}
}
