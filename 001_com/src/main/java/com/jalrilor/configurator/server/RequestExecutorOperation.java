package com.jalrilor.configurator.server;

import com.jalrilor.util.Request;

import java.util.Hashtable;

/**
 * Executes a client's Request against the client's request server and sends the request, now
 * holding its result, back to the client.
 */
public class RequestExecutorOperation extends ServerOperation
{
	private Request request;
	/** the request server of each client, by user context */
	private Hashtable requestServers;

	public void init(LowLevelServices lowLevelServices, NsConfigurationUserContext userContext,
		Request request, Hashtable requestServers)
	{
		init(lowLevelServices, userContext);
		this.request = request;
		this.requestServers = requestServers;
	}

	protected void execute() throws Exception
	{
		request.execute(requestServers.get(userContext));
	}

	/** the answer is the request itself, also when it failed (then without a result) */
	protected void sendCompletion(boolean canceled)
	{
		send(request);
	}
}
