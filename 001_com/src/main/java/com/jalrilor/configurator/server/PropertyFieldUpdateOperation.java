package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.net.NsProtocolMessage;

/**
 * Stores one property field that a client changed (PROPERTY_FIELD_CHANGED, action 63). The
 * message carries what GET_PROPERTY_FIELD_RESPONSE (75) carries: the object key, the property id,
 * the field id, the row index (-1 for a single property) and the field.
 */
public class PropertyFieldUpdateOperation extends ServerOperation
{
	private NsProtocolMessage message;

	public void init(LowLevelServices lowLevelServices, NsConfigurationUserContext userContext,
		NsProtocolMessage message)
	{
		init(lowLevelServices, userContext);
		this.message = message;
	}

	protected void execute() throws Exception
	{
		NsKey key = (NsKey) message.getNextObject();
		String propertyId = message.getNextArgument();
		message.getNextArgument(); // the field id, which the field carries too
		int index = Integer.parseInt(message.getNextArgument());
		NsPropertyField field = (NsPropertyField) message.getNextObject();
		CConfigurable object = loadConfigurable(key);
		if (object == null)
			return;
		checkWrite(object);
		lowLevelServices.changePropertyField(key, propertyId, field, index, transactID);
	}
}
