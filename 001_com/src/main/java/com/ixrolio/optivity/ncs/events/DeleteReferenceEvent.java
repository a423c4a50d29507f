/*
 * Carries four entries about a shortcut's deletion: the target, the referenced entry, where
 * deletion started, and any replacement.
 */
package com.ixrolio.optivity.ncs.events;

import com.ixrolio.optivity.ncs.DirectoryEntry;

/**
 * A reference (shortcut) is being deleted.
 */
public interface DeleteReferenceEvent extends NCSEvent {
    public DirectoryEntry getTarget();
    public DirectoryEntry getReferencedEntry();
    public DirectoryEntry getOriginator();
    public DirectoryEntry getReplacedBy();
}
