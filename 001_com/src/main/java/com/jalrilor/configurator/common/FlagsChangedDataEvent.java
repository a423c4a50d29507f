/*
 * Reports that the flags of the object identified by a key changed; it passes a null field to
 * DataEvent and looks up its target through the inherited factory.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.events.ChangeFlagsEvent;

public class FlagsChangedDataEvent extends DataEvent
    implements ChangeFlagsEvent {

    public FlagsChangedDataEvent() {
    }

    public FlagsChangedDataEvent(NsKey key) {

        super(key, null);
    }

    public DirectoryEntry getTarget() {

        return _dataEventInfoFactory.getDirectoryEntry(key);
    }

    public String toString() {

        return "FlagsChangedDataEvent: " + super.toString();
    }
}
