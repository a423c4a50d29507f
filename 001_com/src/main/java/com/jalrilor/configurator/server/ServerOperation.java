package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.ErrorMessageCommand;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.OperationCompletedCommand;
import com.jalrilor.configurator.common.StorageException;
import com.jalrilor.util.IPointCastCommand;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.Privilege;
import com.jalrilor.util.ThreadedOperation;

/**
 * A thread that carries out one client (or scheduled) operation inside its own LowLevelServices
 * transaction. init names the thread with a new operation id, which is how the ProcessManager and
 * CancelOperationCommand find it. run() begins the transaction for the user, calls the subclass's
 * execute(), commits (or rolls back on an error or a cancel) and tells the client: an
 * ErrorMessageCommand for an error, then an OperationCompletedCommand with the operation id.
 * Subclasses override execute(), and sendCompletion() when their last answer is another command.
 * Operations built by their own constructor (the driver operations) call init(lls, uc) before
 * they are started or run.
 */
public class ServerOperation extends ThreadedOperation implements TransactionOwner
{
	/** set for operations started by the scheduler; their data events are not deferred */
	public boolean _isScheduledOperation = false;

	protected LowLevelServices lowLevelServices;
	protected NsConfigurationUserContext userContext;
	/** the command this operation executes, when it was started for an IPointCastCommand */
	protected IPointCastCommand command;
	/** the operation's transaction, -1 outside run() */
	protected int transactID = -1;

	private static int operationCount = 0;

	private static synchronized String nextOperationId()
	{
		return "Operation-" + (++operationCount);
	}

	public void init(LowLevelServices lowLevelServices, NsConfigurationUserContext userContext,
		IPointCastCommand command)
	{
		init(lowLevelServices, userContext);
		this.command = command;
	}

	public void init(LowLevelServices lowLevelServices, NsConfigurationUserContext userContext)
	{
		this.lowLevelServices = lowLevelServices;
		this.userContext = userContext;
		setName(nextOperationId());
	}

	public int getTransactID()
	{
		return transactID;
	}

	public NsConfigurationUserContext getUserContext()
	{
		return userContext;
	}

	/**
	 * The work of the operation, run inside the operation's transaction (transactID). An
	 * exception rolls the transaction back and is reported to the client.
	 */
	protected void execute() throws Exception
	{
	}

	/**
	 * Also called directly (not started) for synchronous driver operations; the transaction is
	 * then mapped to the calling thread.
	 */
	public void run()
	{
		boolean commitTried = false;
		boolean canceled = false;
		transactID = lowLevelServices.beginTransaction(userContext);
		try
		{
			execute();
			canceled = Thread.currentThread().isInterrupted();
			if (!canceled)
			{
				// a failed commit undoes the transaction itself
				commitTried = true;
				lowLevelServices.commitTransaction(transactID);
			}
		}
		catch (Throwable e)
		{
			reportError(e);
		}
		finally
		{
			if (!commitTried)
				lowLevelServices.rollbackTransaction(transactID);
			lowLevelServices.clearTransactionThreadMapping(Thread.currentThread());
			transactID = -1;
			sendCompletion(canceled);
		}
	}

	/** the last answer of the operation: an OperationCompletedCommand with the operation id */
	protected void sendCompletion(boolean canceled)
	{
		send(new OperationCompletedCommand(getName(), canceled));
	}

	/**
	 * Sends the client the error that ended the operation, the way NsConfigurationServer.receive
	 * reports the same exceptions.
	 */
	protected void reportError(Throwable e)
	{
		if (e instanceof AccessViolationException)
		{
			AccessViolationException accessViol = (AccessViolationException) e;
			send(new ErrorMessageCommand(ServerContext.serverMC.get(210) + "\n"
				+ userContext.commonMC.get(131) + accessViol.userName()
				+ userContext.commonMC.get(169) + accessViol.problem() + accessViol.object()));
		}
		else if (e instanceof StorageException)
		{
			int problem = ((StorageException) e).getProblemDescription();
			if (problem > 0)
				sendError(problem, null);
			else
				send(new ErrorMessageCommand(String.valueOf(e.getMessage())));
		}
		else if (e instanceof LicenseExceededException)
			send(new ErrorMessageCommand(178, null, null, e.toString()));
		else
		{
			NsLog.error(getName() + ": " + e.toString());
			e.printStackTrace();
			send(new ErrorMessageCommand(128, null, null, e.toString()));
		}
	}

	/**
	 * Loads the object with the operation's user and transaction; tells the client (message 109)
	 * when it no longer exists.
	 */
	protected CConfigurable loadConfigurable(NsKey key)
	{
		CConfigurable object = null;
		if (key != null)
			object = CConfigurable.loadConfigurable(key, lowLevelServices, userContext, transactID);
		if (object == null)
			sendError(109, null);
		return object;
	}

	/**
	 * Refuses the operation when the user may not change the object.
	 */
	protected void checkWrite(CConfigurable object) throws AccessViolationException
	{
		if (!object.permits(userContext.getUserID(), Privilege.WRITE))
			throw new AccessViolationException(userContext.getUserName(), "has no write access to ",
				object.fullName(transactID));
	}

	/** sends the client the user message id (a CommonMC number) with its arguments */
	protected void sendError(int id, String[] args)
	{
		send(new ErrorMessageCommand(id, args));
	}

	/**
	 * Sends a command to the operation's client, if it has one (the kernel and scheduler
	 * contexts have none).
	 */
	protected void send(com.jalrilor.util.ICommand reply)
	{
		if (userContext != null && userContext.getClientProxyThread() != null)
			userContext.send(reply);
	}
}
