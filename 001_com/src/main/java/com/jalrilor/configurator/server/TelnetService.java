package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.types.telnet.TelnetServiceSetup;
import com.jalrilor.configurator.shell.Shell;
import com.jalrilor.configurator.shell.ShellService;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.Security;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * The server's telnet service, set up by common.types.telnet.TelnetServiceSetup (enabled, port):
 * a user logs on with the name and password of a server user and gets a shell. Telnet users count
 * against the user limit together with the client users (numberOfUsers()).
 */
public class TelnetService extends HighLevelService implements Runnable
{
	static final String SETUP_TYPE = "com.jalrilor.configurator.common.types.telnet.TelnetServiceSetup";

	private static TelnetService current = null;

	private Vector sessions = new Vector();
	private ServerSocket serverSocket = null;

	public TelnetService()
	{
		current = this;
	}

	public static TelnetService getCurrent()
	{
		return current;
	}

	public String getDescription()
	{
		return "Telnet service";
	}

	/** The number of users logged on through telnet. */
	public int numberOfUsers()
	{
		return sessions.size();
	}

	/** Reads the telnet setup and, when enabled, listens on its port. */
	public void init()
	{
		PropertySet ps = loadSetup(SETUP_TYPE);
		if (ps == null || !"true".equals(ps.getValue(TelnetServiceSetup.ENABLED__ENABLED)))
			return;
		int port;
		try {
			port = Integer.parseInt(ps.getValue(TelnetServiceSetup.PORT__PORT).trim());
		} catch (RuntimeException e) {
			NsLog.error("Telnet service: bad port " + ps.getValue(TelnetServiceSetup.PORT__PORT));
			return;
		}
		try {
			serverSocket = new ServerSocket(port);
			Thread t = new Thread(this, "Telnet Service");
			t.setDaemon(true);
			t.start();
			NsLog.inform("Telnet service on port " + port);
		} catch (IOException e) {
			NsLog.error("Telnet service cannot listen on port " + port + ": " + e);
		}
	}

	public void run()
	{
		while (true) {
			try {
				final Socket socket = serverSocket.accept();
				new Thread("Telnet Session") {
					public void run()
					{
						session(socket);
					}
				}.start();
			} catch (IOException e) {
				NsLog.error("Telnet service stopped: " + e);
				return;
			}
		}
	}

	/** Logs the user on and runs a shell until it ends or the connection closes. */
	private void session(Socket socket)
	{
		try {
			InputStream in = new TelnetInputStream(socket.getInputStream());
			PrintStream out = new PrintStream(socket.getOutputStream(), true);
			out.print("login: ");
			out.flush();
			String name = readLine(in);
			out.print("password: ");
			out.flush();
			String password = readLine(in);
			out.println();
			if (name == null || password == null || Security.authenticateUser(name, password) == null) {
				out.println("Login incorrect.");
				return;
			}
			long limit = (ServerContext.license != null) ? ServerContext.license.getUsersLimit() : ServerContext.usersLimit;
			synchronized (sessions) {
				if (ServerContext.activeUsers.size() + sessions.size() + 1 > limit) {
					out.println("The user limit (" + limit + ") is reached.");
					return;
				}
				sessions.addElement(socket);
			}
			try {
				NsConfigurationUserContext user = new NsConfigurationUserContext();
				user.setUserName(name);
				user.isAuthenticated(true);
				user.setUserID(NsConfigurationServer.getUserID(name, lowLevelServices));
				NsLog.inform("Telnet logon: " + name + "@" + socket.getInetAddress().getHostAddress());
				Shell shell = ShellService.createShell(in, out, out, user, lowLevelServices);
				shell.join();
			} finally {
				sessions.removeElement(socket);
			}
		} catch (Exception e) {
			NsLog.warning("Telnet session: " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** One line, read byte by byte so that nothing after it is consumed; null at the end. */
	private static String readLine(InputStream in) throws IOException
	{
		StringBuffer line = new StringBuffer();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0)
				return null;
			if (c != '\r')
				line.append((char) c);
		}
		return line.toString();
	}

	/**
	 * The input of a telnet connection without the telnet commands (IAC sequences) and NULs.
	 */
	static class TelnetInputStream extends FilterInputStream
	{
		private static final int IAC = 255;
		private static final int SB = 250;
		private static final int SE = 240;

		TelnetInputStream(InputStream in)
		{
			super(in);
		}

		public int read() throws IOException
		{
			while (true) {
				int b = in.read();
				if (b != IAC)
					if (b == 0)
						continue;
					else
						return b;
				int command = in.read();
				if (command == IAC || command < 0)
					return command;
				if (command == SB) {
					for (int last = 0, c = in.read(); !(last == IAC && c == SE); last = c, c = in.read())
						if (c < 0)
							return -1;
				} else if (command >= 251 && command <= 254) {
					in.read();
				}
			}
		}

		public int read(byte[] b, int off, int len) throws IOException
		{
			if (len == 0)
				return 0;
			int c = read();
			if (c < 0)
				return -1;
			b[off] = (byte) c;
			return 1;
		}
	}
}
