package com.jalrilor.configurator.common;

//--------------------------------------------------------------------------
//
// Interface:      CacheStatistics
//
// Description:
//
//		This interface is used to make statistics available for any cache.
//
//--------------------------------------------------------------------------

public interface CacheStatistics {

	//**********************
	// latest cache counter
	//**********************

	/**
	 * Returns the number of read misses.
	 *
	 * @return a long value
	 */
	public long readMisses (boolean reset);

	/**
	 * Returns the number of reads from MRU.
	 *
	 * @return a long value
	 */
	public long memoryReads (boolean reset);

	/**
	 * Returns the number of reads from disk.
	 *
	 * @return a long value
	 */
	public long diskReads (boolean reset);

	/**
	 * Returns the number of reads.
	 *
	 * @return a long value
	 */
	public long readAttempts (boolean reset);

	/**
	 * Returns the number of writes to disk.
	 */
	public long diskWrites (boolean reset);

	/**
	 * Returns the number of writes to MRU.
	 *
	 * @return a long value
	 */
	public long memoryWrites (boolean reset);

	/**
	 * Returns the number of objects stored in the file (Not necessarily in MRU)
	 *
	 * @return a long value
	 */
	public long diskCount ();

	/**
	 * Returns the number of objects currently in the MRUCache
	 * 
	 * @return an int.
	 */
	public int size ();
}
