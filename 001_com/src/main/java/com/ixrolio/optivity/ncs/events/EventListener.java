package com.ixrolio.optivity.ncs.events;

import com.ixrolio.optivity.ncs.DirectoryEntryClass;

/**
 * A driver rule that the EventMonitor calls for events on entries of its target classes. Each
 * handler answers OK, or VETO to stop the change.
 */
public interface EventListener {
    public static final ListenerResult OK = new ListenerResult("OK");
    public static final ListenerResult VETO = new ListenerResult("VETO");

    /**
     * The listener hears events on entries that are one of these classes.
     */
    public DirectoryEntryClass[] getTargetClasses();
}
