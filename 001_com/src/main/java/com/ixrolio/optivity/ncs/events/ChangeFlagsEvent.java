package com.ixrolio.optivity.ncs.events;

import com.ixrolio.optivity.ncs.DirectoryEntry;

/**
 * The flags of an entry have changed.
 */
public interface ChangeFlagsEvent extends NCSEvent {
    public DirectoryEntry getTarget();
}
