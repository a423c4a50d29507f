package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.ApplicationLink;
import com.jalrilor.configurator.common.GetApplicationLinksCommand;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.util.Privilege;

import java.util.Vector;

/**
 * Queries, edits or deletes the application links of objects (GetApplicationLinksCommand).
 * APP_LINK_EDIT takes the command's links as pairs (old link, new link; a new link whose command
 * the object lacks is added), APP_LINK_DELETE takes the links to remove; both change every object
 * of the command. The answer is the command holding, for each key in order, the Vector of the
 * object's ApplicationLinks.
 */
public class GetApplicationLinksOperation extends ServerOperation
{
	protected void execute() throws Exception
	{
		GetApplicationLinksCommand request = (GetApplicationLinksCommand) command;
		Vector keys = request.getKeys();
		Vector changes = request.getLinks();
		Vector links = new Vector();
		for (int i = 0; keys != null && i < keys.size(); i++)
		{
			NsKey key = (NsKey) keys.elementAt(i);
			CConfigurable configurable = loadConfigurable(key);
			NsConfigurableObject object = null;
			if (configurable != null
				&& configurable.permits(userContext.getUserID(), Privilege.READ))
				object = lowLevelServices.loadRealConfigurableObject(userContext, key, transactID);
			if (object != null && changes != null
				&& request.getAction() != GetApplicationLinksCommand.APP_LINK_REQUEST)
			{
				checkWrite(configurable);
				change(object, request.getAction(), changes);
				lowLevelServices.saveObject(userContext, object, transactID);
			}
			links.addElement(object == null ? new Vector() : object.getApplicationLinkVector());
		}
		request.setLinks(links);
		send(request);
	}

	private void change(NsConfigurableObject object, int action, Vector changes)
	{
		if (action == GetApplicationLinksCommand.APP_LINK_EDIT)
		{
			for (int i = 0; i + 1 < changes.size(); i += 2)
				object.changeApplicationLink((ApplicationLink) changes.elementAt(i),
					(ApplicationLink) changes.elementAt(i + 1));
		}
		else if (action == GetApplicationLinksCommand.APP_LINK_DELETE)
		{
			for (int i = 0; i < changes.size(); i++)
				object.deleteApplicationLink((ApplicationLink) changes.elementAt(i));
		}
	}
}
