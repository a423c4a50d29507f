/*
 * Overrides SchedulerService.run to record job titles instead of running the jobs. It fills the
 * jobs map with one past, one future and one ended job, then checks that launchPendingJobs picks
 * only the past one.
 */
package com.jalrilor.configurator.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalrilor.configurator.common.NsKey;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * launchPendingJobs at the server's start runs the jobs that fell due while it was down, and only
 * those.
 */
class SchedulerServiceTest
{
	private static final long HOUR = 60L * 60L * 1000L;

	private static ServerOperationJob job(int n, String title, long time)
	{
		return new ServerOperationJob(new NsKey("", "scheduler", "objects", n), title, "", new long[] { time }, new long[] { 0L });
	}

	@Test
	void launchPendingJobsRunsOnlyTheDueJobs()
	{
		final Vector ran = new Vector();
		SchedulerService scheduler = new SchedulerService() {
			void run(ServerOperationJob job, long now)
			{
				ran.addElement(job.getTitle());
			}
		};
		long now = System.currentTimeMillis();
		// A run time of -1 marks a job with no next run, which is what nextRun reports after a
		// job's last run.
		ServerOperationJob[] jobs = { job(1, "missed", now - HOUR), job(2, "later", now + HOUR), job(3, "done", -1L) };
		for (int i = 0; i < jobs.length; i++)
			scheduler.jobs.put(jobs[i].getKey(), jobs[i]);

		scheduler.launchPendingJobs();

		assertEquals(1, ran.size());
		assertEquals("missed", ran.elementAt(0));
	}
}
