/*
 * Holds per-user session state on the server: two PrintStreams for status and error text, the user
 * id, language-specific message catalogs, group membership and the client proxy thread that
 * carries protocol messages back. Messages are sent only while the context is enabled. close shuts
 * both streams, disables sending and then notifies each registered listener. The static
 * getUserContext finds the calling thread's context, from its ServerOperation when there is one
 * and from OutputMunger otherwise.
 */
package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsConfigurationProtocolMessage;
import com.jalrilor.net.NsProtocolMessage;
import com.jalrilor.util.CommonMC;
import com.jalrilor.util.ICommand;
import com.jalrilor.util.ICommandSink;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsUserContext;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.ServerMC;
import com.jalrilor.util.UserID;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

public class NsConfigurationUserContext extends NsUserContext implements ICommandSink
{
	/* ### Use this stream for all status messages. ### */
	private PrintStream out;

	/* ### Use this stream for all errors. ### */
	private PrintStream err;

	private UserID _userID;

	protected boolean enabled = true;

	public interface UserContextListener
	{
		public void notifyUserContextClosed(NsConfigurationUserContext ucx);
	}

	private Vector _userContextListeners = new Vector();

	private static final NsConfigurationUserContext KERNEL_USER;

	/**
	 * Built, given the kernel id and language 1, then closed at once, so this context has closed
	 * streams and never sends.
	 */
	static
	{
		KERNEL_USER = new NsConfigurationUserContext();
		KERNEL_USER.setUserID(UserID.KERNEL);
		KERNEL_USER.setLanguage(1);
		KERNEL_USER.close();
	}

	private static final NsConfigurationUserContext SCHEDULE_USER;

	static
	{
		SCHEDULE_USER = new NsConfigurationUserContext();
		SCHEDULE_USER.setUserID(UserID.SCHEDULER);
		SCHEDULE_USER.setLanguage(1);
		SCHEDULE_USER.close();
	}

	/**
	 * Adding a listener that is already registered has no effect, so each listener is called at
	 * most once per close.
	 */
	public synchronized void addUserContextListener(UserContextListener ucl)
	{
		if (!_userContextListeners.contains(ucl))
		{
			_userContextListeners.addElement(ucl);
		}
	}

	public synchronized void removeUserContextListener(UserContextListener ucl)
	{
		if (_userContextListeners.contains(ucl))
		{
			_userContextListeners.removeElement(ucl);
		}
	}

	/**
	 * Listeners are called in the order they were added, after enabled is false, so a send through
	 * this context from inside a listener is dropped.
	 */
	public synchronized void close()
	{
		out.close();
		err.close();
		enabled = false;

		for (int c = 0; c < _userContextListeners.size(); c++)
		{
			((UserContextListener) _userContextListeners.elementAt(c)).notifyUserContextClosed(this);
		}
	}

	public void flush()
	{
		out.flush();
		err.flush();
	}

	/**
	 * The text always goes to the status stream. It is also logged, prefixed with the user's
	 * unique id or an empty string, but only when the id is the very KERNEL or SCHEDULER instance,
	 * compared by reference.
	 */
	public void showStatus(String message)
	{
		out.println(message);

		UserID id = getUserID();
		String user = "";

		if (id != null)
		{
			Serializable userid = id.uniqueId();
			if (userid != null)
				user = userid.toString();
		}

		// Only statements from the kernel or the scheduler are also logged.
		if (_userID == UserID.KERNEL || _userID == UserID.SCHEDULER)
		{
			NsLog.inform(user + ": " + message);
		}
	}

	public void showError(String message)
	{
		err.println(message);
	}

	public OutputStream getOutputStream()
	{
		return out;
	}

	public OutputStream getErrorStream()
	{
		return err;
	}

	public void setUserID(UserID userId)
	{
		_userID = userId;
	}

	public UserID getUserID()
	{
		return _userID;
	}

	/**
	 * Both streams wrap an OutputMungerStream bound to this context, tagged INFO for status and
	 * ERROR for errors.
	 */
	public NsConfigurationUserContext()
	{
		// create output stream munger for the output stream.
		out = new PrintStream(new OutputMungerStream(this, "INFO"));

		// create output stream munger for the error stream.
		err = new PrintStream(new OutputMungerStream(this, "ERROR"));
	}

	/**
	 * Replaces both message catalogs with new ones set to the same language, so each call discards
	 * the previous catalogs.
	 */
	public void setLanguage(int languageID)
	{
		super.setLanguage(languageID);

		commonMC = new CommonMC();
		commonMC.setLanguage(languageID);

		serverMC = new ServerMC();
		serverMC.setLanguage(languageID);
	}

	/**
	 * This is a singleton instance having SYSTEM user.
	 */
	public static final NsConfigurationUserContext getKernelUserContext()
	{
		return ServerContext.systemUserContext;
	}

	/**
	 * This is a singleton instance for scheduler
	 */
	public static final NsConfigurationUserContext getScheduleUserContext()
	{
		return ServerContext.scheduleUserContext;
	}

	public NsConfigurationClientProxyThread getClientProxyThread()
	{
		return clientProxyThread;
	}

	public void send(NsProtocolMessage message)
	{
		if (enabled)
			clientProxyThread.send(message);
	}

	public void send(NsProtocolMessage[] messages)
	{
		if (enabled)
			clientProxyThread.send(messages);
	}

	/**
	 * The command travels as the single argument of a COMMAND protocol message and goes through
	 * send(NsProtocolMessage), which checks enabled again.
	 */
	public void send(ICommand command)
	{
		if (enabled)
		{
			NsProtocolMessage m = new NsProtocolMessage();
			m.setAction(NsConfigurationProtocolMessage.COMMAND);
			m.setNextArgument(command);
			send(m);
		}
	}

	public CommonMC commonMC;

	public ServerMC serverMC;

	/**
	 * User groups.
	 */
	private String[] groups;

	/**
	 * set user's groups.
	 */
	public void inGroups(String[] group)
	{
		groups = group;
	}

	/**
	 * check if user is in given group.
	 */
	public boolean isInGroup(String group)
	{
		// Uses an exact, case-sensitive match against each group; inGroups must have been called
		// first, because a null array fails on its length.
		for (int i = 0; i < groups.length; i++)
		{
			if (group.equals(groups[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * A reference to the client-proxy with which this user is associated.
	 */
	private NsConfigurationClientProxyThread clientProxyThread;

	public void setClientProxyThread(NsConfigurationClientProxyThread client)
	{
		clientProxyThread = client;
	}

	static final NsConfigurationUserContext getUserContext()
	{
		NsConfigurationUserContext userContext = null;
		Thread current = Thread.currentThread();
		if (current instanceof ServerOperation)
		{
			ServerOperation serverOperation = (ServerOperation) current;
			userContext = serverOperation.getUserContext();
		}
		else
		{
			userContext = OutputMunger.getCurrentUser();
		}
		return userContext;
	}
}
