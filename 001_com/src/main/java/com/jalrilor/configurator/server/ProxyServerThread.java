package com.jalrilor.configurator.server;

import com.jalrilor.util.NsLog;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The integrated caching server proxy, on port ServerContext.proxyPort (the port clients are
 * told at logon). Nothing in the code base shows what the proxy serves, so this is the plain
 * form: a thread that listens on the port and closes each connection it accepts. If the port
 * cannot be opened the error is logged and the thread ends.
 */
public class ProxyServerThread extends Thread
{
	public ProxyServerThread()
	{
		super("ProxyServerThread");
	}

	public void run()
	{
		ServerSocket serverSocket;
		try
		{
			serverSocket = new ServerSocket(ServerContext.proxyPort);
		}
		catch (IOException e)
		{
			NsLog.error("Could not listen on proxy port " + ServerContext.proxyPort + ": " + e);
			return;
		}
		while (true)
		{
			try
			{
				Socket connection = serverSocket.accept();
				connection.close();
			}
			catch (IOException e)
			{
				NsLog.error("Proxy connection failed: " + e);
			}
		}
	}
}
