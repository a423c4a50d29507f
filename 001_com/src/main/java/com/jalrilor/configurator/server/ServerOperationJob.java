package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.types.scheduler.ScheduledOperationConstants;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * One scheduled job of the SchedulerService: a ScheduledOperation object in the scheduler folder
 * with its run times. Each row of the job's TIME property is a start time (TIME.TIME, in ms; -1
 * for none), repeated every MULTIPLIER x FREQUENCY when REPEATING is "true". The stored TIME.TIME
 * is always the next run: after a run it moves past the current time (or becomes -1 for a run that
 * does not repeat), so a time at or before now is due, also when it fell due while the server was
 * down.
 */
public class ServerOperationJob implements ScheduledOperationConstants
{
	/** getStatus(): waiting for its next run. */
	public static final int SCHEDULED = 0;
	/** getStatus(): a run is in progress. */
	public static final int RUNNING = 1;

	private static final long MINUTE = 60L * 1000L;
	private static final String[] FREQUENCIES = { "minute(s)", "hour(s)", "day(s)", "week(s)" };
	private static final long[] FREQUENCY_MILLIS = { MINUTE, 60L * MINUTE, 24L * 60L * MINUTE, 7L * 24L * 60L * MINUTE };

	private NsKey key;
	private String title;
	private String ownerName;
	private long[] times;
	private long[] periods;
	private PropertySet propertySet;
	private Vector runningThreads = new Vector();
	private boolean exists = true;

	/**
	 * @param times the start time of each row, -1 for none
	 * @param periods the repeat period of each row in ms, 0 for a row that runs once
	 */
	ServerOperationJob(NsKey key, String title, String ownerName, long[] times, long[] periods)
	{
		this.key = key;
		this.title = (title == null) ? "" : title;
		this.ownerName = (ownerName == null) ? "" : ownerName;
		this.times = times;
		this.periods = periods;
	}

	/**
	 * A job read from the property set of a ScheduledOperation object (its TIME rows).
	 */
	static ServerOperationJob fromPropertySet(NsKey key, String title, String ownerName, PropertySet ps)
	{
		int rows = 0;
		NsProperty time = (ps == null) ? null : ps.getProperty(TIME);
		if (time instanceof NsMultipleProperty)
			rows = ((NsMultipleProperty) time).getSubPropertyCount();
		long[] times = new long[rows];
		long[] periods = new long[rows];
		for (int i = 0; i < rows; i++) {
			times[i] = parseLong(ps.getValue(TIME__TIME, i), -1L);
			periods[i] = "true".equals(ps.getValue(TIME__REPEATING, i))
					? period(ps.getValue(TIME__MULTIPLIER, i), ps.getValue(TIME__FREQUENCY, i)) : 0L;
		}
		ServerOperationJob job = new ServerOperationJob(key, title, ownerName, times, periods);
		job.propertySet = ps;
		return job;
	}

	/**
	 * The repeat period in ms of a MULTIPLIER ("2") and FREQUENCY ("hour(s)"); 0 when either is
	 * not understood or not positive.
	 */
	static long period(String multiplier, String frequency)
	{
		long m = parseLong(multiplier, 0L);
		for (int i = 0; i < FREQUENCIES.length; i++)
			if (FREQUENCIES[i].equals(frequency))
				return (m > 0) ? m * FREQUENCY_MILLIS[i] : 0L;
		return 0L;
	}

	/**
	 * The first run of a row after now: time itself when it is later than now; for a repeating
	 * row (period > 0) the first of time + k*period later than now; otherwise -1 (no more runs).
	 */
	static long nextRunAfter(long time, long period, long now)
	{
		if (time < 0)
			return -1L;
		if (time > now)
			return time;
		if (period <= 0)
			return -1L;
		return time + ((now - time) / period + 1) * period;
	}

	/** Whether a row's run time has come (also one missed while the server was down). */
	synchronized boolean isDue(long now)
	{
		for (int i = 0; i < times.length; i++)
			if (times[i] >= 0 && times[i] <= now)
				return true;
		return false;
	}

	/** The earliest next run in ms, or -1 when the job will not run again. */
	synchronized long nextRun()
	{
		long next = -1L;
		for (int i = 0; i < times.length; i++)
			if (times[i] >= 0 && (next < 0 || times[i] < next))
				next = times[i];
		return next;
	}

	/**
	 * Moves every due row to its next run after now (or to -1) and writes the new times into the
	 * job's property set, if it has one. Returns that property set.
	 */
	synchronized PropertySet advance(long now)
	{
		for (int i = 0; i < times.length; i++) {
			if (times[i] >= 0 && times[i] <= now) {
				times[i] = nextRunAfter(times[i], periods[i], now);
				if (propertySet != null)
					propertySet.setValue(TIME__TIME, i, String.valueOf(times[i]));
			}
		}
		return propertySet;
	}

	/** Takes the title, owner and run times of a freshly read copy of this job. */
	synchronized void copySchedule(ServerOperationJob from)
	{
		title = from.title;
		ownerName = from.ownerName;
		times = from.times;
		periods = from.periods;
		propertySet = from.propertySet;
		exists = true;
	}

	void setExists(boolean exists)
	{
		this.exists = exists;
	}

	void addRunningThread(Thread t)
	{
		runningThreads.addElement(t);
	}

	void removeRunningThread(Thread t)
	{
		runningThreads.removeElement(t);
	}

	/** The threads of the runs in progress. */
	Enumeration runningThreads()
	{
		return ((Vector) runningThreads.clone()).elements();
	}

	public NsKey getKey()
	{
		return key;
	}

	/** SCHEDULED or RUNNING. */
	public int getStatus()
	{
		return runningThreads.isEmpty() ? SCHEDULED : RUNNING;
	}

	public String getTitle()
	{
		return title;
	}

	public String getOwnerName()
	{
		return ownerName;
	}

	/** The next run as a date text, or "" when the job will not run again. */
	public String getNextRunTime()
	{
		long next = nextRun();
		return (next < 0) ? "" : new Date(next).toString();
	}

	/** False once the job's object has been deleted. */
	public boolean jobObjectExists()
	{
		return exists;
	}

	/** Jobs are equal when their keys are. */
	public boolean equals(Object o)
	{
		return (o instanceof ServerOperationJob) && key != null && key.equals(((ServerOperationJob) o).key);
	}

	public int hashCode()
	{
		return (key == null) ? 0 : key.hashCode();
	}

	private static long parseLong(String s, long def)
	{
		try {
			return (s == null) ? def : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
