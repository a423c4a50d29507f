package com.ixrolio.optivity.ncs.events;

import com.ixrolio.optivity.ncs.AttributeID;
import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.RowID;

/**
 * The flags (enabled, valid, ...) of an attribute have changed.
 */
public interface ChangeAttributeFlagsEvent extends NCSEvent {
    public DirectoryEntry getTarget();
    public AttributeID getAttributeID();
    public RowID getRowID();
    public long getFlags();
}
