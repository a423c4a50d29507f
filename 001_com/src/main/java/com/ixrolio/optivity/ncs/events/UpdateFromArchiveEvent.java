package com.ixrolio.optivity.ncs.events;

import com.ixrolio.optivity.ncs.DirectoryEntry;

/**
 * An entry has been updated from an archive.
 */
public interface UpdateFromArchiveEvent extends NCSEvent {
    public DirectoryEntry getTarget();
}
