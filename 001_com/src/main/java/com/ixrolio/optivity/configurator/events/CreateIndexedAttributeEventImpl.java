package com.ixrolio.optivity.configurator.events;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.Progress;
import com.ixrolio.optivity.ncs.RowID;
import com.ixrolio.optivity.ncs.TableID;
import com.ixrolio.optivity.ncs.events.NCSEvent;

/**
 * A row has been added to an indexed attribute table of an entry.
 */
public class CreateIndexedAttributeEventImpl implements NCSEvent {
    private Progress progress;

    public CreateIndexedAttributeEventImpl(DirectoryEntry target, TableID table, RowID row, Progress progress) {
        this.progress = progress;
    }

    public Progress getProgress() { return progress; }

    public boolean isInteractive() { return false; }
}
