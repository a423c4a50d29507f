package com.ixrolio.optivity.ncs.events;

import com.ixrolio.optivity.ncs.DirectoryEntry;

/**
 * A reference (shortcut) to an entry has been created.
 */
public interface CreateReferenceEvent extends NCSEvent {
    public DirectoryEntry getTarget();
}
