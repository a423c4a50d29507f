package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsConfigurationProtocolMessage;
import com.jalrilor.net.NsProtocolMessage;

/**
 * Routes server output text to a client's output log. The server names the user whose request
 * it is working on with setCurrentUser; munge sends a line to that user. Each line goes to the
 * client as an APPEND_TO_OUTPUT_LOG (64) message whose arguments are the source of the line
 * and the line. Users without a client connection (the kernel, the scheduler) get nothing.
 */
public class OutputMunger
{
	private static NsConfigurationUserContext currentUser = null;

	public static synchronized void setCurrentUser(NsConfigurationUserContext userContext)
	{
		currentUser = userContext;
	}

	/**
	 * @return the user last given to setCurrentUser, or null
	 */
	public static synchronized NsConfigurationUserContext getCurrentUser()
	{
		return currentUser;
	}

	/**
	 * Sends a line to the current user's output log.
	 *
	 * @param source where the line comes from
	 * @param text the line
	 */
	public static void munge(String source, String text)
	{
		send(getCurrentUser(), source, text);
	}

	static void send(NsConfigurationUserContext userContext, String source, String text)
	{
		if (userContext == null || userContext.getClientProxyThread() == null)
			return;
		NsProtocolMessage message = new NsProtocolMessage();
		message.setAction(NsConfigurationProtocolMessage.APPEND_TO_OUTPUT_LOG);
		message.setNextArgument(source);
		message.setNextArgument(text);
		userContext.send(message);
	}
}
