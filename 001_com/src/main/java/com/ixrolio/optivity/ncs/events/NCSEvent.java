package com.ixrolio.optivity.ncs.events;

import com.ixrolio.optivity.ncs.Progress;

/**
 * This interface to <code>NCSBusinessLayer</code>
 * type events contain context-sensitive information
 */
public interface NCSEvent {

	/**
	 * Every event carries a Progress and an interactive flag; implementers supply both.
	 */
	public Progress getProgress();
	
	public boolean isInteractive();
	
}
