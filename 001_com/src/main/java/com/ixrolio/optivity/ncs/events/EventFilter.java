package com.ixrolio.optivity.ncs.events;

/**
 * Narrows the events a listener receives (see DebugEventObserver.debugAddListener).
 */
public interface EventFilter {
}
