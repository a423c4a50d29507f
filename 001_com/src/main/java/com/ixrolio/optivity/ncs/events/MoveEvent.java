package com.ixrolio.optivity.ncs.events;

import com.ixrolio.optivity.ncs.DirectoryEntry;

/**
 * An entry has been moved to another parent.
 */
public interface MoveEvent extends NCSEvent {
    public DirectoryEntry getTarget();
    public DirectoryEntry getOldParent();
    public DirectoryEntry getNewParent();
}
