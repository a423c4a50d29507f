package com.jalrilor.configurator.server;

/**
 * An observer of the SchedulerService (e.g. gui.SchedulerPanel), told of each change of a job.
 */
public interface IScheduledJobView
{
	/** The job was (re)scheduled: it is new or its run times changed. */
	public void scheduled(ServerOperationJob job);

	/** The job was removed from the schedule. */
	public void unscheduled(ServerOperationJob job);

	/** A run of the job started. */
	public void running(ServerOperationJob job);

	/** A run of the job ended. */
	public void completed(ServerOperationJob job);

	/** The job object was renamed. */
	public void renamed(ServerOperationJob job);

	/** The access control (owner) of the job object changed. */
	public void accessChanged(ServerOperationJob job);
}
