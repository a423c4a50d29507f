package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.types.web.WebSetupConstants;
import com.jalrilor.util.NsLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.UnknownHostException;

/**
 * The server's web server, set up by common.types.web.WebSetup (enabled, address, port, document
 * root): when enabled it serves the files of the document root (HTTP GET). getCodeBase() is the
 * URL of that root, sent to each client at logon; it holds also when a third-party web server
 * serves the same folder.
 */
public class WebService extends HighLevelService implements Runnable
{
	static final String SETUP_TYPE = "com.jalrilor.configurator.common.types.web.WebSetup";

	private static WebService current = null;

	private boolean enabled = false;
	private String address = null;
	private int port = 80;
	private File documentRoot = new File(NsConstants.WEB_DIRECTORY);
	private ServerSocket serverSocket = null;

	public WebService()
	{
		current = this;
	}

	public static WebService getCurrent()
	{
		return current;
	}

	public String getDescription()
	{
		return "Web service";
	}

	/** Reads the web setup and, when enabled, starts serving. */
	public void init()
	{
		PropertySet ps = loadSetup(SETUP_TYPE);
		if (ps != null) {
			enabled = "true".equals(ps.getValue(WebSetupConstants.ENABLED__ENABLED));
			address = ps.getValue(WebSetupConstants.IP_ADDRESS__IP_ADDRESS);
			try {
				port = Integer.parseInt(ps.getValue(WebSetupConstants.PORT__PORT).trim());
			} catch (RuntimeException e) {
				port = 80;
			}
			String dir = ps.getValue(WebSetupConstants.DIRECTORY__DIRECTORY);
			if (dir != null && dir.trim().length() > 0)
				documentRoot = new File(dir.trim());
		}
		if (!enabled)
			return;
		try {
			serverSocket = new ServerSocket(port, 50, InetAddress.getByName(getHost()));
			Thread t = new Thread(this, "Web Server");
			t.setDaemon(true);
			t.start();
			NsLog.inform("Web server on port " + port + ", document root " + documentRoot);
		} catch (IOException e) {
			NsLog.error("Web server cannot listen on " + getHost() + ":" + port + ": " + e);
		}
	}

	/** The URL of the document root, e.g. "http://10.0.0.1:8080/". */
	public String getCodeBase()
	{
		return "http://" + getHost() + ((port == 80) ? "" : ":" + port) + "/";
	}

	/** The folder the web server serves. */
	File getDocumentRoot()
	{
		return documentRoot;
	}

	/** The configured address, or this host's when it is unset or no longer available. */
	private String getHost()
	{
		if (address != null && address.trim().length() > 0 && address.indexOf(' ') < 0)
			return address.trim();
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			return "127.0.0.1";
		}
	}

	/** Accepts connections, each served on a thread of its own. */
	public void run()
	{
		while (true) {
			try {
				final Socket socket = serverSocket.accept();
				new Thread("Web Request") {
					public void run()
					{
						serve(socket);
					}
				}.start();
			} catch (IOException e) {
				NsLog.error("Web server stopped: " + e);
				return;
			}
		}
	}

	/** Answers one GET request with the file of the document root, or 404. */
	private void serve(Socket socket)
	{
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			OutputStream out = socket.getOutputStream();
			String request = in.readLine();
			String[] parts = (request == null) ? new String[0] : request.split(" ");
			File file = null;
			if (parts.length >= 2 && parts[0].equals("GET")) {
				String path = java.net.URLDecoder.decode(parts[1].split("\\?")[0].replace("+", "%2B"), "UTF-8");
				File root = documentRoot.getCanonicalFile();
				file = new File(root, path).getCanonicalFile();
				if (file.isDirectory())
					file = new File(file, "index.html");
				if (!file.getPath().startsWith(root.getPath().endsWith(File.separator) ? root.getPath() : root.getPath() + File.separator) || !file.isFile())
					file = null;
			}
			if (file == null) {
				out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
			} else {
				String type = URLConnection.guessContentTypeFromName(file.getName());
				out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + ((type == null) ? "application/octet-stream" : type)
						+ "\r\nContent-Length: " + file.length() + "\r\n\r\n").getBytes("ISO-8859-1"));
				InputStream data = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					for (int n = data.read(buffer); n > 0; n = data.read(buffer))
						out.write(buffer, 0, n);
				} finally {
					data.close();
				}
			}
			out.flush();
		} catch (IOException e) {
			NsLog.warning("Web request: " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}
