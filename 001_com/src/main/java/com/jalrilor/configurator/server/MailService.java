package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.types.email.EmailNotificationConstants;
import com.jalrilor.net.smtp.SMTPHandler;
import com.jalrilor.net.smtp.SMTPSession;
import com.jalrilor.util.NsLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Sends the server's email notifications through an SMTP host, as set up by
 * common.types.email.EmailNotification (enabled, SMTP host, port, sender address). The settings
 * are read at the start and again before each send.
 */
public class MailService extends HighLevelService
{
	static final String SETUP_TYPE = "com.jalrilor.configurator.common.types.email.EmailNotification";

	private static MailService current = null;

	private boolean enabled = false;
	private String host = "";
	private int port = SMTPHandler.DEFAULT_PORT;
	private String sender = "";

	public MailService()
	{
		current = this;
	}

	public String getDescription()
	{
		return "Mail service";
	}

	public void init()
	{
		readSetup();
	}

	private synchronized void readSetup()
	{
		PropertySet ps = loadSetup(SETUP_TYPE);
		if (ps == null)
			return;
		enabled = "true".equals(ps.getValue(EmailNotificationConstants.ENABLED__ENABLED));
		host = trim(ps.getValue(EmailNotificationConstants.SMTP__HOST));
		sender = trim(ps.getValue(EmailNotificationConstants.FROM__EMAIL));
		try {
			port = Integer.parseInt(trim(ps.getValue(EmailNotificationConstants.PORT__PORT)));
		} catch (NumberFormatException e) {
			port = SMTPHandler.DEFAULT_PORT;
		}
	}

	/** Whether notifications are enabled and an SMTP host is set. */
	public static boolean isEnabled()
	{
		return current != null && current.enabled && current.host.length() > 0;
	}

	public static String getMailHost()
	{
		return (current == null) ? "" : current.host;
	}

	public static int getMailPort()
	{
		return (current == null) ? SMTPHandler.DEFAULT_PORT : current.port;
	}

	public static String getSender()
	{
		return (current == null) ? "" : current.sender;
	}

	/**
	 * Sends a message from the sender address to the recipients, when mail is enabled.
	 * @return whether the SMTP host accepted it
	 */
	public static boolean send(String[] recipients, String subject, String body)
	{
		if (current == null)
			return false;
		current.readSetup();
		if (!isEnabled() || recipients == null || recipients.length == 0)
			return false;
		try {
			Socket socket = new Socket(getMailHost(), getMailPort());
			try {
				new SMTPSession(new DataInputStream(socket.getInputStream()),
						new DataOutputStream(socket.getOutputStream()),
						getSender(), recipients, subject, body).execute();
			} finally {
				socket.close();
			}
			return true;
		} catch (IOException e) {
			NsLog.error("Mail to " + recipients[0] + " not sent: " + e);
			return false;
		}
	}

	private static String trim(String s)
	{
		return (s == null) ? "" : s.trim();
	}
}
