package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsConfigurationProtocolMessage;
import com.jalrilor.net.NsProtocolMessage;
import com.jalrilor.util.NsLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * A telnet connection from the server to a device host, on behalf of one client
 * (BEGIN_TELNET). Text the client sends for the host (MESSAGE_FOR_TELNET_HOST) is written with
 * send; a thread reads what the host sends and passes it to the client as
 * MESSAGE_FROM_TELNET_HOST (39) messages with the host name and the text. Telnet option requests
 * of the host are refused (DONT/WONT) and kept out of the text. disconnect (END_TELNET) closes
 * the connection.
 */
public class NsTelnetSession extends Thread
{
	/** the telnet port of the device hosts */
	static final int TELNET_PORT = 23;

	private static final int IAC = 255;
	private static final int DONT = 254;
	private static final int DO = 253;
	private static final int WONT = 252;
	private static final int WILL = 251;
	private static final int SB = 250;
	private static final int SE = 240;

	private NsConfigurationClientProxyThread client;
	private String host;
	private Socket socket;
	private InputStream in;
	private OutputStream out;
	private volatile boolean connected = true;

	/**
	 * Connects to the host's telnet port and starts passing what it sends to the client.
	 *
	 * @exception UnknownHostException the host name cannot be resolved
	 * @exception IOException the connection cannot be made
	 */
	public NsTelnetSession(NsConfigurationClientProxyThread client, String host)
		throws UnknownHostException, IOException
	{
		this(client, host, TELNET_PORT);
	}

	NsTelnetSession(NsConfigurationClientProxyThread client, String host, int port)
		throws UnknownHostException, IOException
	{
		super("NsTelnetSession " + host);
		this.client = client;
		this.host = host;
		socket = new Socket(host, port);
		in = new BufferedInputStream(socket.getInputStream());
		out = socket.getOutputStream();
		start();
	}

	/**
	 * @return the host name the session was opened with
	 */
	public String getHost()
	{
		return host;
	}

	/**
	 * Sends text to the host, one byte per character.
	 */
	public void send(String message) throws IOException
	{
		synchronized (out)
		{
			out.write(message.getBytes("ISO-8859-1"));
			out.flush();
		}
	}

	/**
	 * Closes the connection; the reading thread then ends.
	 */
	public void disconnect()
	{
		connected = false;
		try
		{
			socket.close();
		}
		catch (IOException e)
		{
		}
	}

	public void run()
	{
		try
		{
			StringBuffer text = new StringBuffer();
			int b;
			while ((b = in.read()) != -1)
			{
				if (b != IAC)
				{
					text.append((char)b);
				}
				else
				{
					int command = in.read();
					if (command == IAC)
					{
						text.append((char)IAC);
					}
					else if (command == DO || command == WILL)
					{
						answer(command == DO ? WONT : DONT, in.read());
					}
					else if (command == DONT || command == WONT)
					{
						in.read();
					}
					else if (command == SB)
					{
						// skip the subnegotiation up to IAC SE
						int previous = 0;
						int c;
						while ((c = in.read()) != -1 && !(previous == IAC && c == SE))
							previous = c;
					}
				}
				// pass on what has arrived once nothing more is waiting
				if (text.length() > 0 && in.available() == 0)
				{
					NsProtocolMessage message = new NsProtocolMessage();
					message.setAction(NsConfigurationProtocolMessage.MESSAGE_FROM_TELNET_HOST);
					message.setNextArgument(host);
					message.setNextArgument(text.toString());
					client.send(message);
					text.setLength(0);
				}
			}
		}
		catch (IOException e)
		{
			if (connected)
				NsLog.trace("Telnet session to " + host + " ended: " + e);
		}
		finally
		{
			disconnect();
		}
	}

	private void answer(int command, int option) throws IOException
	{
		if (option < 0)
			return;
		synchronized (out)
		{
			out.write(new byte[] { (byte)IAC, (byte)command, (byte)option });
			out.flush();
		}
	}
}
