package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.types.tftp.TFTPSetupConstants;
import com.jalrilor.net.tftp.TFTPObserver;
import com.jalrilor.net.tftp.TFTPProtocol;
import com.jalrilor.net.tftp.TFTPServer;
import com.jalrilor.util.NsLog;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The server's TFTP server (com.jalrilor.net.tftp), set up by common.types.tftp.TFTPSetup: when
 * the internal server is used it serves the setup's folder (TFTPProtocol.setLocation) on its
 * address and port, with its timeout and overwrite settings. With an external TFTP server only
 * that server's address is recorded (TFTPProtocol.setTFTPServerAddress) for the drivers.
 */
public class TFTPService extends HighLevelService implements TFTPObserver
{
	static final String SETUP_TYPE = "com.jalrilor.configurator.common.types.tftp.TFTPSetup";

	private TFTPServer server = null;

	public String getDescription()
	{
		return "TFTP service";
	}

	public void init()
	{
		PropertySet ps = loadSetup(SETUP_TYPE);
		if (ps == null)
			return;
		if ("true".equals(ps.getValue(TFTPSetupConstants.EXTERNAL__ENABLED))) {
			TFTPProtocol.setTFTPServerAddress(trim(ps.getValue(TFTPSetupConstants.EXTERNAL__IP_ADDRESS)));
			return;
		}
		if (!"true".equals(ps.getValue(TFTPSetupConstants.ENABLED__ENABLED)))
			return;
		int port = number(ps.getValue(TFTPSetupConstants.PORT__PORT), TFTPProtocol.DEFAULT_PORT);
		TFTPProtocol.setLocation(trim(ps.getValue(TFTPSetupConstants.DIRECTORY__DIRECTORY)));
		TFTPProtocol.allowOverwrite("true".equals(ps.getValue(TFTPSetupConstants.OVERWRITE__ENABLED)));
		TFTPProtocol.setTimeout(number(ps.getValue(TFTPSetupConstants.TFTP__TIMEOUT), TFTPProtocol.DEFAULT_TIMEOUT));
		TFTPProtocol.setTFTPServerPort(port);
		String address = trim(ps.getValue(TFTPSetupConstants.ENABLED__IP_ADDRESS));
		if (address.indexOf(' ') >= 0)
			address = "";
		String advertised = "true".equals(ps.getValue(TFTPSetupConstants.ENABLED__ADVERTISE))
				? trim(ps.getValue(TFTPSetupConstants.ENABLED__ADVERTISED_ADDRESS)) : address;
		if (advertised.length() == 0 || advertised.indexOf(' ') >= 0)
			advertised = address;
		TFTPProtocol.setTFTPServerAddress(advertised);
		try {
			server = (address.length() > 0)
					? new TFTPServer(this, InetAddress.getByName(address), port)
					: new TFTPServer(this, port);
		} catch (UnknownHostException e) {
			NsLog.warning("TFTP server address " + address + " unknown, using all addresses");
			server = new TFTPServer(this, port);
		}
		server.setDaemon(true);
		server.start();
		NsLog.inform("TFTP server on port " + port + ", folder " + TFTPProtocol.getLocation());
	}

	/** Logs an error of the TFTP server or of a transfer. */
	public void error(String message)
	{
		NsLog.error("TFTP: " + message);
	}

	private static String trim(String s)
	{
		return (s == null) ? "" : s.trim();
	}

	private static int number(String s, int def)
	{
		try {
			return Integer.parseInt(trim(s));
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
