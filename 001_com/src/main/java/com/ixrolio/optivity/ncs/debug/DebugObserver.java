/*
 * Empty marker type that both debug observer interfaces extend.
 */
package com.ixrolio.optivity.ncs.debug;

public interface DebugObserver {
}
