/*
 * Carries the renamed entry with its name before and after the change.
 */
package com.ixrolio.optivity.ncs.events;

import com.ixrolio.optivity.ncs.DirectoryEntry;

/**
 * An entry has been renamed.
 */
public interface RenameEvent extends NCSEvent {
    public DirectoryEntry getTarget();
    public String getOldName();
    public String getNewName();
}
