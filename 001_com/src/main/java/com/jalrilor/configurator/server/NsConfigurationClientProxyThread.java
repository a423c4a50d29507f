package com.jalrilor.configurator.server;

import com.jalrilor.net.NsClientProxyThread;
import com.jalrilor.net.NsProtocolMessage;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The configuration server's end of one client connection. Each message the client sends is
 * handed, on this thread, to NsConfigurationServer.receive together with the user context of
 * this client.
 */
public class NsConfigurationClientProxyThread extends NsClientProxyThread implements TransactionOwner
{
	private NsConfigurationUserContext userContext;
	private NsConfigurationServer server;

	public NsConfigurationClientProxyThread(NsConfigurationUserContext userContext,
		NsConfigurationServer server, InputStream is, OutputStream os)
	{
		super(server, is, os);
		this.userContext = userContext;
		this.server = server;
	}

	/** the transaction receive opened for the message in hand (-1 between messages) */
	public int getTransactID()
	{
		return LowLevelServices.getCurrent().getTransactID(this);
	}

	protected void receive(NsProtocolMessage message)
	{
		server.receive(userContext, message);
	}
}
