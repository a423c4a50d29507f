/*
 * Reports an entry's creation: the new entry, and whether the palette or a default made it.
 */
package com.ixrolio.optivity.ncs.events;

import com.ixrolio.optivity.ncs.DirectoryEntry;

/**
 * An entry has been created.
 */
public interface CreateEvent extends NCSEvent {
    public DirectoryEntry getTarget();
    public boolean createdFromPalette();
    public boolean createdByDefault();
}
