package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.ScheduleJobCommand;
import com.jalrilor.configurator.common.types.scheduler.ScheduledDriverOperationConstants;
import com.jalrilor.configurator.common.types.scheduler.ScheduledOperationConstants;
import com.jalrilor.configurator.shell.Shell;
import com.jalrilor.util.AccessControl;
import com.jalrilor.util.CommandListener;
import com.jalrilor.util.ICommand;
import com.jalrilor.util.IPointCastCommand;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.UserID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the jobs of the scheduler folder: every ScheduledOperation object there is a job
 * (ServerOperationJob) run at the times of its TIME rows. A job is (re)read when a client applies
 * it (ScheduleJobCommand). A run is either the scripts of a ScheduledScript (through the shell)
 * or the command stored in a ScheduledDriverOperation (the job itself or one of its children):
 * SERIALIZED_OPERATION.DATA holds the Base64 text of the command's NsTagValueRepresentation
 * bytes(), and the command's executor (a ServerOperation) runs it as a scheduled operation; a
 * command that is not point-cast (a driver's command) goes to the command listeners, as a
 * client's does.
 * Jobs that fell due while the server was down run when Main calls launchPendingJobs() after the
 * start; only then does the timer thread start. Each run appends a line to OPERATION.LOG, and a
 * failed run is mailed to the EMAIL addresses when mail is enabled.
 */
public class SchedulerService extends HighLevelService implements CommandListener, Runnable
{
	/** The root of the scheduler folder. */
	public static final NsKey SCHEDULER_ROOT_KEY = new NsKey("", NsConstants.SCHEDULER_DIRECTORY,
			NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT, 0);
	static final String JOB_TYPE = "com.jalrilor.configurator.common.types.scheduler.ScheduledOperation";
	static final String SCRIPT_JOB_TYPE = "com.jalrilor.configurator.common.types.scheduler.ScheduledScript";
	static final String DRIVER_OPERATION_TYPE = "com.jalrilor.configurator.common.types.scheduler.ScheduledDriverOperation";
	static final String SCRIPT_TYPE = "com.jalrilor.configurator.common.types.ScriptObject";
	private static final long MAX_SLEEP = 60L * 1000L;

	private static SchedulerService current = null;

	/** The jobs by the keys of their objects. */
	Hashtable jobs = new Hashtable();
	private Vector views = new Vector();
	private Thread timer = null;

	public SchedulerService()
	{
		current = this;
	}

	public static SchedulerService getCurrent()
	{
		return current;
	}

	public String getDescription()
	{
		return "Scheduler service";
	}

	/** Listens for ScheduleJobCommand. */
	public void postBind()
	{
		messageServer.register(this);
	}

	/** Reads the jobs of the scheduler folder. */
	public void init()
	{
		if (lowLevelServices == null)
			return;
		try {
			Enumeration keys = lowLevelServices.select(JOB_TYPE, SCHEDULER_ROOT_KEY);
			while (keys.hasMoreElements())
				schedule((NsKey) keys.nextElement());
		} catch (RuntimeException e) {
			NsLog.error("Scheduler: cannot read the scheduled jobs", e);
		}
	}

	public boolean doCommand(ICommand command, Object context)
	{
		if (!(command instanceof ScheduleJobCommand))
			return false;
		schedule(((ScheduleJobCommand) command).getKey());
		return true;
	}

	public void register(IScheduledJobView view)
	{
		views.addElement(view);
		Enumeration e = jobs.elements();
		while (e.hasMoreElements())
			view.scheduled((ServerOperationJob) e.nextElement());
	}

	/**
	 * Runs every job whose time has come, also those that fell due while the server was down,
	 * and then starts the timer thread that runs the later ones.
	 */
	public void launchPendingJobs()
	{
		runDueJobs(System.currentTimeMillis());
		synchronized (this) {
			if (timer == null && lowLevelServices != null) {
				timer = new Thread(this, "Scheduler");
				timer.setDaemon(true);
				timer.start();
			}
		}
	}

	/** Removes the job from the schedule (its runs in progress go on). */
	public void unschedule(NsKey key)
	{
		ServerOperationJob job = (ServerOperationJob) jobs.remove(key);
		if (job != null)
			fire(job, "unscheduled");
	}

	/** Interrupts the runs in progress of the job. */
	public void cancelRunningInstances(NsKey key)
	{
		ServerOperationJob job = (ServerOperationJob) jobs.get(key);
		if (job == null)
			return;
		Enumeration e = job.runningThreads();
		while (e.hasMoreElements())
			((Thread) e.nextElement()).interrupt();
	}

	/**
	 * (Re)reads the job of the given object: its title, owner and run times. An object that is
	 * gone or not a ScheduledOperation is unscheduled.
	 */
	void schedule(NsKey key)
	{
		if (key == null || lowLevelServices == null)
			return;
		NsConfigurableObject object = null;
		try {
			object = lowLevelServices.loadRealConfigurableObject(key);
		} catch (RuntimeException e) {
			NsLog.warning("Scheduler: cannot load job " + key + ": " + e);
		}
		if (object == null || !object.isa(JOB_TYPE)) {
			unschedule(key);
			return;
		}
		ServerOperationJob fresh = ServerOperationJob.fromPropertySet(key, object.getDisplayText(),
				ownerName(key), loadPropertySet(key));
		ServerOperationJob job = (ServerOperationJob) jobs.get(key);
		if (job == null) {
			job = fresh;
			jobs.put(key, job);
		} else {
			boolean renamed = !fresh.getTitle().equals(job.getTitle());
			boolean ownerChanged = !fresh.getOwnerName().equals(job.getOwnerName());
			job.copySchedule(fresh);
			if (renamed)
				fire(job, "renamed");
			if (ownerChanged)
				fire(job, "accessChanged");
		}
		fire(job, "scheduled");
		synchronized (this) {
			notifyAll();
		}
	}

	/** The timer: sleeps until the next run (at most a minute) and runs the due jobs. */
	public void run()
	{
		while (true) {
			try {
				long now = System.currentTimeMillis();
				runDueJobs(now);
				long sleep = MAX_SLEEP;
				Enumeration e = jobs.elements();
				while (e.hasMoreElements()) {
					long next = ((ServerOperationJob) e.nextElement()).nextRun();
					if (next >= 0 && next - now < sleep)
						sleep = Math.max(next - now, 1L);
				}
				synchronized (this) {
					wait(sleep);
				}
			} catch (InterruptedException e) {
				return;
			} catch (RuntimeException e) {
				NsLog.error("Scheduler", e);
			}
		}
	}

	/** Runs (once) every job that is due at now. */
	void runDueJobs(long now)
	{
		Enumeration e = jobs.elements();
		while (e.hasMoreElements()) {
			ServerOperationJob job = (ServerOperationJob) e.nextElement();
			if (job.isDue(now))
				run(job, now);
		}
	}

	/**
	 * Moves the job's times past now (and stores them), then runs it on a thread of its own.
	 */
	void run(final ServerOperationJob job, long now)
	{
		PropertySet ps = job.advance(now);
		if (ps != null)
			PropertySetService.getCurrent().setPropertySet(ps, job.getKey());
		Thread t = new Thread("Scheduled job " + job.getTitle()) {
			public void run()
			{
				execute(job);
			}
		};
		job.addRunningThread(t);
		fire(job, "running");
		t.start();
	}

	/** One run of a job, on its own thread. */
	private void execute(ServerOperationJob job)
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		String error = null;
		try {
			NsConfigurableObject object = lowLevelServices.loadRealConfigurableObject(job.getKey());
			if (object == null) {
				job.setExists(false);
				unschedule(job.getKey());
				error = "the job object no longer exists";
			} else if (object.isa(SCRIPT_JOB_TYPE)) {
				error = runScripts(object, output);
			} else {
				ICommand command = findCommand(job.getKey(), object);
				if (command == null)
					error = "the job holds no operation";
				else if (command instanceof IPointCastCommand)
					error = runOperation(job, (IPointCastCommand) command);
				else
					messageServer.handOn(command, NsConfigurationUserContext.getScheduleUserContext());
			}
		} catch (Throwable e) {
			error = e.toString();
			NsLog.error("Scheduled job " + job.getTitle(), e);
		} finally {
			job.removeRunningThread(Thread.currentThread());
		}
		finish(job, error, output.toString());
	}

	/** Runs the scripts of a ScheduledScript in order; returns the error or null. */
	private String runScripts(NsConfigurableObject object, ByteArrayOutputStream output) throws InterruptedException
	{
		Vector children = object.getSubObjects();
		PrintStream out = new PrintStream(output, true);
		for (int i = 0; i < children.size(); i++) {
			NsKey key = (NsKey) children.elementAt(i);
			NsConfigurableObject script = lowLevelServices.loadRealConfigurableObject(key);
			if (script == null || !script.isa(SCRIPT_TYPE))
				continue;
			PropertySet ps = loadPropertySet(script.getKey());
			String text = (ps == null) ? null : ps.getValue("SCRIPT.TEXT");
			if (text == null)
				continue;
			Shell shell = new Shell(new ByteArrayInputStream(text.getBytes()), out, out,
					NsConfigurationUserContext.getScheduleUserContext(), lowLevelServices);
			shell.start();
			try {
				shell.join();
			} catch (InterruptedException e) {
				shell.interrupt();
				throw e;
			}
			if (shell.failed())
				return "script " + script.getDisplayText() + " failed";
		}
		return null;
	}

	/**
	 * The command stored in SERIALIZED_OPERATION.DATA of the job or of its first
	 * ScheduledDriverOperation child; null if there is none.
	 */
	private ICommand findCommand(NsKey key, NsConfigurableObject object) throws java.io.IOException
	{
		Vector keys = new Vector();
		if (object.isa(DRIVER_OPERATION_TYPE))
			keys.addElement(key);
		Vector children = object.getSubObjects();
		for (int i = 0; i < children.size(); i++) {
			NsKey child = (NsKey) children.elementAt(i);
			NsConfigurableObject o = lowLevelServices.loadRealConfigurableObject(child);
			if (o != null && o.isa(DRIVER_OPERATION_TYPE))
				keys.addElement(child);
		}
		for (int i = 0; i < keys.size(); i++) {
			PropertySet ps = loadPropertySet((NsKey) keys.elementAt(i));
			String data = (ps == null) ? null : ps.getValue(ScheduledDriverOperationConstants.SERIALIZED_OPERATION__DATA);
			if (data != null && data.length() > 0) {
				byte[] bytes = Base64.getDecoder().decode(data.trim());
				Object command = NsTagValueRepresentation.read(new DataInputStream(new ByteArrayInputStream(bytes))).inflate();
				if (command instanceof ICommand)
					return (ICommand) command;
			}
		}
		return null;
	}

	/** Runs the command's executor as a scheduled ServerOperation and waits for it. */
	private String runOperation(ServerOperationJob job, IPointCastCommand command) throws Exception
	{
		ServerOperation operation = (ServerOperation) Class.forName(command.getExecutorType()).newInstance();
		operation.init(lowLevelServices, NsConfigurationUserContext.getScheduleUserContext(), command);
		operation._isScheduledOperation = true;
		job.addRunningThread(operation);
		try {
			operation.start();
			operation.join();
		} catch (InterruptedException e) {
			operation.interrupt();
			return "cancelled";
		} finally {
			job.removeRunningThread(operation);
		}
		return null;
	}

	/** Logs the run in OPERATION.LOG, tells the views and mails a failure. */
	private void finish(ServerOperationJob job, String error, String output)
	{
		String line = new Date() + " " + job.getTitle() + ": " + ((error == null) ? "completed" : "failed: " + error);
		NsLog.inform("Scheduled job " + line);
		try {
			PropertySet ps = loadPropertySet(job.getKey());
			if (ps != null && job.jobObjectExists()) {
				String log = ps.getValue(ScheduledOperationConstants.OPERATION__LOG);
				ps.setValue(ScheduledOperationConstants.OPERATION__LOG,
						((log == null) ? "" : log) + output + line + "\n");
				PropertySetService.getCurrent().setPropertySet(ps, job.getKey());
				if (error != null && MailService.isEnabled())
					MailService.send(addresses(ps), "Scheduled job failed: " + job.getTitle(), line + "\n" + output);
			}
		} catch (RuntimeException e) {
			NsLog.error("Scheduler: cannot log the run of " + job.getTitle(), e);
		}
		fire(job, "completed");
	}

	/** The EMAIL.ADDRESS rows of a job. */
	private static String[] addresses(PropertySet ps)
	{
		Vector v = new Vector();
		NsProperty email = ps.getProperty(ScheduledOperationConstants.EMAIL);
		int rows = (email instanceof NsMultipleProperty) ? ((NsMultipleProperty) email).getSubPropertyCount() : 0;
		for (int i = 0; i < rows; i++) {
			String a = ps.getValue(ScheduledOperationConstants.EMAIL__ADDRESS, i);
			if (a != null && a.trim().length() > 0)
				v.addElement(a.trim());
		}
		String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}

	/** The name of the owner of the job object, or "" if unknown. */
	private String ownerName(NsKey key)
	{
		try {
			AccessControl access = AccessService.getCurrent().getAccess(key);
			UserID owner = (access == null) ? null : access.getOwner(UserID.KERNEL);
			if (owner == null)
				return "";
			Object id = owner.uniqueId();
			if (id instanceof NsKey) {
				NsConfigurableObject user = lowLevelServices.loadRealConfigurableObject((NsKey) id);
				if (user != null)
					return user.getDisplayText();
			}
			return String.valueOf(id);
		} catch (RuntimeException e) {
			return "";
		}
	}

	private void fire(ServerOperationJob job, String what)
	{
		for (int i = 0; i < views.size(); i++) {
			IScheduledJobView view = (IScheduledJobView) views.elementAt(i);
			try {
				if (what.equals("scheduled"))
					view.scheduled(job);
				else if (what.equals("unscheduled"))
					view.unscheduled(job);
				else if (what.equals("running"))
					view.running(job);
				else if (what.equals("renamed"))
					view.renamed(job);
				else if (what.equals("accessChanged"))
					view.accessChanged(job);
				else
					view.completed(job);
			} catch (RuntimeException e) {
				NsLog.error("Scheduler view", e);
			}
		}
	}
}
