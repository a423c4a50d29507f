package com.ixrolio.optivity.ncs.events;

import com.ixrolio.optivity.ncs.DirectoryEntry;

/**
 * An entry has been recreated from an archive.
 */
public interface CreateFromArchiveEvent extends NCSEvent {
    public DirectoryEntry getTarget();
}
