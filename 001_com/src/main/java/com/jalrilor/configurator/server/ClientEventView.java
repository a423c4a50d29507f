package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.ConfigurableObjectRepresentation;
import com.jalrilor.configurator.common.DataEvent;
import com.jalrilor.configurator.common.NsConfigurationProtocolMessage;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.ObjectDeletedDataEvent;
import com.jalrilor.net.NsProtocolMessage;

import java.util.Hashtable;

/**
 * What one client has been shown, used to filter the data events sent to it (when
 * ServerContext.filterClientEvents is set). The server records each object the client asked for
 * with requested(key), and each folder whose contents it listed with requested(folder, child)
 * (requested(folder, folder) for an empty folder). notify sends an event to the client, as a
 * DATA_EVENT (59) message with the event and, when given, the object's representation, only when
 * the client has asked for the event's object or for the folder the event names in its arg (the
 * parent of a created, copied or moved object). An object that appears in a listed folder is
 * taken as shown; a deleted object is forgotten. After close() nothing more is sent.
 */
public class ClientEventView
{
	private NsConfigurationUserContext userContext;

	/** keys of the objects the client was shown */
	private Hashtable objects = new Hashtable();

	/** keys of the folders whose contents the client listed */
	private Hashtable folders = new Hashtable();

	private boolean closed = false;

	public ClientEventView(NsConfigurationUserContext userContext)
	{
		this.userContext = userContext;
	}

	/**
	 * The client was shown the object with this key.
	 */
	public synchronized void requested(NsKey key)
	{
		if (key != null)
			objects.put(key, key);
	}

	/**
	 * The client listed the folder parent and was shown its child.
	 */
	public synchronized void requested(NsKey parent, NsKey child)
	{
		if (parent != null)
			folders.put(parent, parent);
		requested(child);
	}

	/**
	 * Sends the event to the client if the client has asked for its object or folder.
	 *
	 * @param event the data event
	 * @param representation the object's representation after the change, or null
	 */
	public synchronized void notify(DataEvent event, ConfigurableObjectRepresentation representation)
	{
		if (closed || event.key == null)
			return;
		boolean shown = objects.containsKey(event.key);
		boolean inListedFolder = (event.arg instanceof NsKey) && folders.containsKey(event.arg);
		if (!shown && !inListedFolder)
			return;

		if (event instanceof ObjectDeletedDataEvent)
		{
			objects.remove(event.key);
			folders.remove(event.key);
		}
		else if (inListedFolder)
		{
			objects.put(event.key, event.key);
		}

		NsProtocolMessage message = new NsProtocolMessage();
		message.setAction(NsConfigurationProtocolMessage.DATA_EVENT);
		message.setNextArgument(event);
		if (representation != null)
			message.setNextArgument(representation);
		userContext.send(message);
	}

	/**
	 * Forgets what the client was shown; no more events are sent.
	 */
	public synchronized void close()
	{
		closed = true;
		objects.clear();
		folders.clear();
	}
}
