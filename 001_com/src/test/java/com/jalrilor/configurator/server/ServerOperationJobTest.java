package com.jalrilor.configurator.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrilor.configurator.common.NsKey;

import org.junit.jupiter.api.Test;

/**
 * The scheduler's due-time rule: a stored run time at or before now is due (also one missed while
 * the server was down), and after a run it moves past now, or ends for a job that does not repeat.
 */
class ServerOperationJobTest
{
	private static final long HOUR = 60L * 60L * 1000L;
	private static final long NOW = 1000L * HOUR;

	@Test
	void missedRunsAreDueAndMovePastNow()
	{
		// a single run missed 3 h ago, and a run every 2 h that started 5 h ago
		long every2h = ServerOperationJob.period("2", "hour(s)");
		ServerOperationJob job = new ServerOperationJob(new NsKey("", "scheduler", "objects", 1), "job", "",
				new long[] { NOW - 3 * HOUR, NOW - 5 * HOUR }, new long[] { 0L, every2h });
		assertEquals(2 * HOUR, every2h);
		assertTrue(job.isDue(NOW));

		job.advance(NOW);

		assertFalse(job.isDue(NOW));
		assertEquals(NOW + HOUR, job.nextRun());
	}

	@Test
	void aFutureRunIsNotDueAndAnEndedJobHasNoNextRun()
	{
		ServerOperationJob job = new ServerOperationJob(new NsKey("", "scheduler", "objects", 2), "job", "",
				new long[] { NOW + HOUR, -1L }, new long[] { 0L, HOUR });
		assertFalse(job.isDue(NOW));
		assertTrue(job.isDue(NOW + HOUR));
		job.advance(NOW + HOUR);
		assertEquals(-1L, job.nextRun());
		assertEquals("", job.getNextRunTime());
	}
}
