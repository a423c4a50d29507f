package com.ixrolio.optivity.ncs.events;

import com.ixrolio.optivity.ncs.DirectoryEntry;

/**
 * The access control of an entry has changed.
 */
public interface ChangePermissionsEvent extends NCSEvent {
    public DirectoryEntry getTarget();
}
