/*
 * Data event for a key and a target key that is also exposed as a CreateReferenceEvent. getTarget
 * resolves a DirectoryEntry for the key through the inherited info factory. An interactive flag
 * defaults to false.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.events.CreateReferenceEvent;

public class ShortcutCreatedDataEvent extends DataEvent
implements CreateReferenceEvent {
    private boolean _interactive = false;

    public ShortcutCreatedDataEvent() {
        //default constructor for inflatation
    }

    public ShortcutCreatedDataEvent(NsKey key, NsKey targetKey) {
        super(key,targetKey);
    }

    /**
     * Only this constructor sets the interactive flag; the other constructors leave it false.
     */
    public ShortcutCreatedDataEvent(NsKey key, NsKey targetKey,
    boolean interactive) {
        super(key,targetKey);
        _interactive = interactive;
    }

    public DirectoryEntry getTarget() {
        return _dataEventInfoFactory.getDirectoryEntry(key);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(
                "ShortcutCreatedDataEvent: " + super.toString());
        return sb.toString();
    }

    public boolean isInteractive() {
        return _interactive;
    }
}
