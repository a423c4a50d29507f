package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.GetLinksCommand;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.util.Privilege;

import java.util.Vector;

/**
 * Answers a GetLinksCommand with the same command holding the hyperlinks of its objects: for
 * each key, in order, the Vector of its NsHyperLinks (empty for an object the user may not read
 * or that no longer exists).
 */
public class GetLinksOperation extends ServerOperation
{
	protected void execute() throws Exception
	{
		GetLinksCommand request = (GetLinksCommand) command;
		Vector keys = request.getKeys();
		Vector links = new Vector();
		for (int i = 0; keys != null && i < keys.size(); i++)
		{
			NsKey key = (NsKey) keys.elementAt(i);
			NsConfigurableObject object = null;
			if (readable(key))
				object = lowLevelServices.loadRealConfigurableObject(userContext, key, transactID);
			links.addElement(object == null ? new Vector() : object.getHyperLinkVector());
		}
		request.setLinks(links);
		send(request);
	}

	private boolean readable(NsKey key)
	{
		CConfigurable object = loadConfigurable(key);
		return object != null && object.permits(userContext.getUserID(), Privilege.READ);
	}
}
