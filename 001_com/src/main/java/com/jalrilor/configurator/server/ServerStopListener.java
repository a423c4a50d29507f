package com.jalrilor.configurator.server;

import com.jalrilor.util.NsLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on the server's port for the stop request of ServerStopper (the single byte '~') for
 * an application that does not run the NsConfigurationServer (MigrateMain). As
 * NsConfigurationServer.halt does, a request from the local host quits ServerContext.application;
 * a request from another host is logged and ignored. Any other connection is closed.
 */
public class ServerStopListener extends Thread
{
	private int port;

	public ServerStopListener(int port)
	{
		super("ServerStopListener");
		this.port = port;
	}

	public void run()
	{
		ServerSocket serverSocket;
		try
		{
			serverSocket = new ServerSocket(port);
		}
		catch (IOException e)
		{
			NsLog.error("Could not listen for stop requests on port " + port + ": " + e);
			return;
		}
		while (true)
		{
			Socket connection = null;
			try
			{
				connection = serverSocket.accept();
				connection.setSoTimeout(10000);
				int c = connection.getInputStream().read();
				InetAddress host = connection.getInetAddress();
				connection.close();
				if (c != '~')
					continue;
				if (!host.equals(InetAddress.getLocalHost()))
				{
					NsLog.warning("Halt requested by non-local suspicious host: " + host.toString());
					continue;
				}
				NsLog.warning("Asynchronous stop server request received. Stopping server...");
				ServerContext.application.quit();
				return;
			}
			catch (IOException e)
			{
				NsLog.error("Stop request connection failed: " + e);
				try
				{
					if (connection != null)
						connection.close();
				}
				catch (IOException x)
				{
				}
			}
		}
	}
}
