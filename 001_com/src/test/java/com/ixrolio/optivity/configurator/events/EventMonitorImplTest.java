/*
 * Checks how EventMonitorImpl routes a create event. Each listener names the entry classes it
 * targets, and the monitor passes the event only to those whose class the entry is, answering OK
 * or stopping at a VETO. Recorder notes its name in a shared list when it hears a create event, so
 * the list shows who heard the event and in which order. Vetoer is a class of its own so that it
 * can be switched off by class on one thread.
 */
package com.ixrolio.optivity.configurator.events;

import static org.junit.jupiter.api.Assertions.*;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Progress;
import com.ixrolio.optivity.ncs.events.*;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class EventMonitorImplTest {

    /**
     * TYPE and OTHER are distinct lambda objects. ENTRY's isa compares its argument to TYPE by
     * identity, and its other methods answer null, so one with a primitive result would throw
     * NullPointerException if called.
     */
    static final DirectoryEntryClass TYPE = () -> null;
    static final DirectoryEntryClass OTHER = () -> null;

    /** An entry that is of class TYPE only. */
    static final DirectoryEntry ENTRY = (DirectoryEntry)Proxy.newProxyInstance(
        DirectoryEntry.class.getClassLoader(), new Class[] {DirectoryEntry.class},
        (p, m, a) -> m.getName().equals("isa") ? a[0] == TYPE : null);

    /**
     * A create event on ENTRY, made from the palette, not interactive and without progress, shared
     * by both tests.
     */
    static final CreateEvent CREATE = new CreateEvent() {
        public DirectoryEntry getTarget() { return ENTRY; }
        public boolean createdFromPalette() { return true; }
        public boolean createdByDefault() { return false; }
        public Progress getProgress() { return null; }
        public boolean isInteractive() { return false; }
    };

    static class Recorder implements LifecycleListener {
        final List<String> heard;
        final String name;
        final ListenerResult answer;
        final DirectoryEntryClass target;
        Recorder(List<String> heard, String name, ListenerResult answer, DirectoryEntryClass target) {
            this.heard = heard; this.name = name; this.answer = answer; this.target = target;
        }
        /**
         * One target class per recorder; its answer to create events is fixed at construction, and
         * every other event answers OK.
         */
        public DirectoryEntryClass[] getTargetClasses() { return new DirectoryEntryClass[] {target}; }
        public ListenerResult handleCreateEvent(CreateEvent e) { heard.add(name); return answer; }
        public ListenerResult handleDeleteEvent(DeleteEvent e) { return OK; }
        public ListenerResult handleCreateReferenceEvent(CreateReferenceEvent e) { return OK; }
        public ListenerResult handleDeleteReferenceEvent(DeleteReferenceEvent e) { return OK; }
        public ListenerResult handleMoveEvent(MoveEvent e) { return OK; }
        public ListenerResult handleCopyEvent(CopyEvent e) { return OK; }
    }

    static class Vetoer extends Recorder {
        Vetoer(List<String> heard) { super(heard, "vetoer", EventListener.VETO, TYPE); }
    }

    @Test
    void eventReachesListenersOfItsEntrysClassOnly() {
        List<String> heard = new ArrayList<>();
        EventMonitorImpl monitor = new EventMonitorImpl();
        monitor.addListener(new Recorder(heard, "mine", EventListener.OK, TYPE));
        monitor.addListener(new Recorder(heard, "other", EventListener.OK, OTHER));
        assertSame(EventListener.OK, monitor.sendEvent(CREATE));
        assertEquals(List.of("mine"), heard);
    }

    @Test
    void vetoStopsTheEventUnlessTheVetoerIsOffOnThisThread() {
        List<String> heard = new ArrayList<>();
        EventMonitorImpl monitor = new EventMonitorImpl();
        monitor.addListener(new Vetoer(heard));
        // The vetoer is added first, so while it is active, later is never reached; once Vetoer is
        // off on this thread, the event goes on and ends OK.
        monitor.addListener(new Recorder(heard, "later", EventListener.OK, TYPE));
        assertSame(EventListener.VETO, monitor.sendEvent(CREATE));
        assertEquals(List.of("vetoer"), heard);

        heard.clear();
        monitor.disableListenerOnThread(Vetoer.class, Thread.currentThread());
        assertSame(EventListener.OK, monitor.sendEvent(CREATE));
        assertEquals(List.of("later"), heard);
    }
}
