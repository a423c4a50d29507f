package com.ixrolio.optivity.ncs.events;

import com.ixrolio.optivity.ncs.DirectoryEntry;

/**
 * An entry has been created as a copy of another.
 */
public interface CopyEvent extends NCSEvent {
    public DirectoryEntry getTarget();
    public DirectoryEntry getCopySource();
    public DirectoryEntry getOriginator();
}
