package com.ixrolio.optivity.ncs.events;

import com.ixrolio.optivity.ncs.DirectoryEntry;

/**
 * An entry is being deleted; the originator is where the delete started, the replacement what takes its place, if any.
 */
public interface DeleteEvent extends NCSEvent {
    public DirectoryEntry getTarget();
    public DirectoryEntry getOriginator();
    public DirectoryEntry getReplacedBy();
}
