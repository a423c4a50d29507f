package com.jalrilor.net;

import com.jalrilor.util.NsLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The server's end of one client connection. The thread reads NsProtocolMessages from the client
 * and hands each to receive, which a subclass implements; send writes messages to the client.
 * When the client closes the connection the thread asks the server to remove it; shutdown
 * closes the connection from the server's side.
 */
public abstract class NsClientProxyThread extends Thread
{
	private NsServer server;
	private DataInputStream in;
	private OutputStream out;
	private String hostname;
	private int port;
	private volatile boolean running = true;

	public NsClientProxyThread(NsServer server, InputStream is, OutputStream os)
	{
		super("NsClientProxyThread");
		this.server = server;
		this.in = new DataInputStream(new BufferedInputStream(is));
		this.out = os;
	}

	public void setHostname(String hostname)
	{
		this.hostname = hostname;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	/**
	 * Handles one message from the client, on this thread.
	 */
	protected abstract void receive(NsProtocolMessage message);

	public void run()
	{
		try
		{
			while (running)
				receive(NsProtocolMessage.read(in));
		}
		catch (IOException e)
		{
			// the client closed the connection, or shutdown() did
		}
		finally
		{
			if (running)
				server.removeClientProxyThread(this);
		}
	}

	/**
	 * Each message is written whole or not at all; a connection that fails is left for the read
	 * loop to notice.
	 */
	public synchronized void send(NsProtocolMessage message)
	{
		send(new NsProtocolMessage[] { message });
	}

	public synchronized void send(NsProtocolMessage[] messages)
	{
		try
		{
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(buffer);
			for (int i = 0; i < messages.length; i++)
				messages[i].write(data);
			buffer.writeTo(out);
			out.flush();
		}
		catch (IOException e)
		{
			NsLog.trace("Could not send to client " + this + ": " + e);
		}
	}

	/**
	 * Stops the thread and closes the connection.
	 */
	public void shutdown()
	{
		running = false;
		try
		{
			in.close();
		}
		catch (IOException e)
		{
		}
		try
		{
			out.close();
		}
		catch (IOException e)
		{
		}
	}

	public String toString()
	{
		return(hostname + ":" + port);
	}
}
