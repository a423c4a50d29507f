package com.jalrilor.net;

/**
 * Registered with the server to see each message from a client before the server handles it.
 */
public interface MessageProcesser
{
	/**
	 * @return true when processMessage should be called for the message
	 */
	public boolean acceptsMessage(NsProtocolMessage message);

	/**
	 * @param context the user context of the client that sent the message
	 */
	public void processMessage(Object context, NsProtocolMessage message);
}
