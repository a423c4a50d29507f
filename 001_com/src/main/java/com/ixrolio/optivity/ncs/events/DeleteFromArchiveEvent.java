package com.ixrolio.optivity.ncs.events;

import com.ixrolio.optivity.ncs.DirectoryEntry;

/**
 * An entry has been deleted while restoring an archive.
 */
public interface DeleteFromArchiveEvent extends NCSEvent {
    public DirectoryEntry getTarget();
    public DirectoryEntry getOriginator();
}
