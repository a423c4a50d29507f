package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.MoveCommand;
import com.jalrilor.configurator.common.NsConfigurableObjectAbstract;
import com.jalrilor.configurator.common.NsKey;

import java.util.Vector;

/**
 * Moves objects into another folder (MoveCommand, also built by NsConfigurationServer for
 * MOVE_FOLDER). Objects that are not movable stop the operation; objects the destination does not
 * accept are reported (message 124) and left where they are.
 */
public class MoveOperation extends ServerOperation
{
	protected void execute() throws Exception
	{
		MoveCommand move = (MoveCommand) command;
		NsKey destinationKey = move.getDestinationKey();
		CConfigurable destination = loadConfigurable(destinationKey);
		if (destination == null)
			return;
		checkWrite(destination);
		Vector sourceKeys = move.getSourceKeys();
		Vector accepted = new Vector();
		for (int i = 0; i < sourceKeys.size(); i++)
		{
			NsKey key = (NsKey) sourceKeys.elementAt(i);
			CConfigurable source = loadConfigurable(key);
			if (source == null)
				continue;
			checkWrite(source);
			if (!source.flags().isSet(NsConfigurableObjectAbstract.MOVEABLE))
				throw new ConfigurableObjectNotMovableException(source.fullName(transactID)
					+ " cannot be moved");
			if (destination.acceptsObject(key, false))
				accepted.addElement(key);
			else
				sendError(124, new String[] { destination.name(), source.name() });
		}
		// LowLevelServices refuses (null) a move into the object itself or below it
		if (accepted.size() > 0
			&& lowLevelServices.move(userContext, accepted, destinationKey, transactID) == null)
			throw new ConfigurableObjectNotMovableException("cannot move objects into "
				+ destination.fullName(transactID));
	}
}
