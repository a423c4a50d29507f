package com.ixrolio.optivity.configurator.events;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.Progress;
import com.ixrolio.optivity.ncs.RowID;
import com.ixrolio.optivity.ncs.TableID;
import com.ixrolio.optivity.ncs.events.NCSEvent;

/**
 * A row is being removed from an indexed attribute table of an entry.
 */
public class DeleteIndexedAttributeEventImpl implements NCSEvent {
    private Progress progress;

    public DeleteIndexedAttributeEventImpl(DirectoryEntry target, TableID table, RowID row, Progress progress) {
        this.progress = progress;
    }

    public Progress getProgress() { return progress; }

    public boolean isInteractive() { return false; }
}
