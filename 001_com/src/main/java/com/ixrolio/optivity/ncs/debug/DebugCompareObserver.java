/*
 * Debug callback taking two directory entries together with a Comparison object; extends
 * DebugObserver.
 */
package com.ixrolio.optivity.ncs.debug;

import com.ixrolio.optivity.ncs.Comparison;
import com.ixrolio.optivity.ncs.DirectoryEntry;

public interface DebugCompareObserver extends DebugObserver {

	void debugCompare(DirectoryEntry e1, DirectoryEntry e2, Comparison comparison);

}
