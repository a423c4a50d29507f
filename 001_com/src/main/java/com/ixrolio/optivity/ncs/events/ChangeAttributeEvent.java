package com.ixrolio.optivity.ncs.events;

import com.ixrolio.optivity.ncs.AttributeID;
import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.RowID;

/**
 * An attribute value of an entry has changed; the row is null for a non-indexed attribute.
 */
public interface ChangeAttributeEvent extends NCSEvent {
    public DirectoryEntry getTarget();
    public AttributeID getAttributeID();
    public RowID getRowID();
}
