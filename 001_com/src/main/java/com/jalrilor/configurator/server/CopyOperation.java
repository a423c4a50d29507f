package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.CopyCommand;
import com.jalrilor.configurator.common.CopyOperationResultCommand;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.ObjectCopiedDataEvent;

import java.util.Vector;

/**
 * Copies objects with everything below them into a folder (CopyCommand) and answers with a
 * CopyOperationResultCommand holding the keys of the copies. A copied shortcut becomes a new
 * shortcut to the same object. Sources the destination does not accept are reported (message
 * 124) and skipped.
 */
public class CopyOperation extends ServerOperation
{
	protected void execute() throws Exception
	{
		CopyCommand copy = (CopyCommand) command;
		Vector sourceKeys = copy.getSourceKeys();
		Vector copies = new Vector();
		CConfigurable destination = loadConfigurable(copy.getDestinationKey());
		if (destination != null)
		{
			checkWrite(destination);
			for (int i = 0; i < sourceKeys.size(); i++)
			{
				if (Thread.currentThread().isInterrupted())
					return;
				NsKey sourceKey = (NsKey) sourceKeys.elementAt(i);
				CConfigurable source = loadConfigurable(sourceKey);
				if (source == null)
					continue;
				if (!destination.acceptsObject(sourceKey, false))
				{
					sendError(124, new String[] { destination.name(), source.name() });
					continue;
				}
				NsKey newKey = copyTree(sourceKey, destination.key());
				if (newKey != null)
					copies.addElement(newKey);
			}
		}
		send(new CopyOperationResultCommand(copies));
	}

	/**
	 * Copies the object (LowLevelServices.copy), its property set, access control and palette,
	 * and then its children into the copy.
	 *
	 * @return the key of the copy, null when LowLevelServices refused (a copy into the object
	 *         itself or below it)
	 */
	protected NsKey copyTree(NsKey sourceKey, NsKey destinationKey)
	{
		boolean shortcut = CConfigurable.loadConfigurable(sourceKey, lowLevelServices, userContext,
			transactID).isShortcut();
		NsKey newKey = lowLevelServices.copy(userContext, sourceKey, destinationKey, true,
			transactID);
		if (newKey == null)
			return null;
		if (!shortcut)
		{
			// copy adds the copy to the destination's children but does not store the destination
			NsConfigurableObject destination = lowLevelServices.loadRealConfigurableObject(
				userContext, destinationKey, transactID);
			if (!destination.getSubObjects().contains(newKey))
				destination.addSubObject(newKey);
			lowLevelServices.saveObject(userContext, destination, transactID);
			PropertySetService.getCurrent().copyPropertySet(userContext, sourceKey, newKey,
				transactID);
			AccessService.getCurrent().copyAccess(userContext, sourceKey, newKey, transactID);
			PaletteService.getCurrent().copyPalette(userContext, sourceKey, newKey, transactID);
			Vector children = lowLevelServices.getSubObjectKeys(userContext, sourceKey);
			if (children != null)
				children = (Vector) children.clone();
			for (int i = 0; children != null && i < children.size(); i++)
				copyTree((NsKey) children.elementAt(i), newKey);
		}
		lowLevelServices.notify(new ObjectCopiedDataEvent(newKey, destinationKey, sourceKey));
		return newKey;
	}
}
