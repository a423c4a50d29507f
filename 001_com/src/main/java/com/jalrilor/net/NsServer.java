package com.jalrilor.net;

import com.jalrilor.util.NsLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The TCP server a client connects to. The thread accepts connections on its port for as long
 * as isActive() holds and looks at the first byte of each one:
 * <ul>
 * <li>'~' asks the server to stop: halt(address of the sender) is called;</li>
 * <li>the first character of getHandshake() starts the handshake: the rest of the handshake
 * string must follow (as single-byte characters), and then the connection is handed to
 * spawnClientProxyThread; a wrong handshake is closed after badHandshake();</li>
 * <li>any other character is handed, with the connection, to telnetSession.</li>
 * </ul>
 * A subclass supplies these call-backs; the client proxy threads it spawns call
 * removeClientProxyThread when their connection ends.
 */
public abstract class NsServer extends Thread
{
	private int port;

	public NsServer(int port)
	{
		super("NsServer");
		this.port = port;
	}

	/** @return false to stop accepting connections (checked after each one) */
	public abstract boolean isActive();

	public abstract String getHandshake();

	/** Called when a client sent a wrong handshake; the connection is then closed. */
	public abstract void badHandshake();

	/**
	 * Starts serving a client that sent the right handshake.
	 *
	 * @param host the client's address
	 * @param port the client's port
	 */
	public abstract void spawnClientProxyThread(String host, int port, InputStream is, OutputStream os);

	/** Called by a client proxy thread when its connection ends. */
	public abstract void removeClientProxyThread(NsClientProxyThread clientProxyThread);

	/** Called when '~' arrives; host is the address it came from. */
	public abstract void halt(InetAddress host);

	/** Called with the first character of a connection that is neither '~' nor a handshake. */
	public abstract void telnetSession(char c, Socket connection);

	public void run()
	{
		ServerSocket serverSocket;
		try
		{
			serverSocket = new ServerSocket(port);
		}
		catch (IOException e)
		{
			NsLog.error("Could not listen on port " + port + ": " + e);
			return;
		}
		while (isActive())
		{
			Socket connection = null;
			try
			{
				connection = serverSocket.accept();
				// The first bytes must arrive within 10 s, so a silent client does not hold the
				// accept loop; the limit is lifted before the connection is handed on.
				connection.setSoTimeout(10000);
				accept(connection);
			}
			catch (IOException e)
			{
				NsLog.error("Connection failed: " + e);
				close(connection);
			}
		}
		try
		{
			serverSocket.close();
		}
		catch (IOException e)
		{
		}
	}

	private void accept(Socket connection) throws IOException
	{
		InputStream is = connection.getInputStream();
		int c = is.read();
		if (c == -1)
		{
			close(connection);
			return;
		}
		if (c == '~')
		{
			close(connection);
			halt(connection.getInetAddress());
			return;
		}
		String handshake = getHandshake();
		if (c != handshake.charAt(0))
		{
			connection.setSoTimeout(0);
			telnetSession((char)c, connection);
			return;
		}
		byte[] rest = new byte[handshake.length() - 1];
		new DataInputStream(is).readFully(rest);
		if (!handshake.equals((char)c + new String(rest, "ISO-8859-1")))
		{
			badHandshake();
			close(connection);
			return;
		}
		connection.setSoTimeout(0);
		spawnClientProxyThread(connection.getInetAddress().getHostAddress(), connection.getPort(),
			is, connection.getOutputStream());
	}

	private static void close(Socket connection)
	{
		try
		{
			if (connection != null)
				connection.close();
		}
		catch (IOException e)
		{
		}
	}
}
