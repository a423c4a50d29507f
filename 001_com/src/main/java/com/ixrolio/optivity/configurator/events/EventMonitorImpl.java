/*
 * Routes directory events to registered listeners and lets a thread mute chosen listener classes
 * for the events it sends. addListener, the per-thread mute methods and the snapshot in sendEvent
 * all lock on the monitor. sendEvent finds the event's entry through getTarget. It skips muted
 * listeners and those whose target classes miss the entry, as checked by targets. Each remaining
 * listener goes to dispatch, which calls the handler method for the event's kind.
 */
package com.ixrolio.optivity.configurator.events;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.events.ChangeAttributeEvent;
import com.ixrolio.optivity.ncs.events.ChangeAttributeListener;
import com.ixrolio.optivity.ncs.events.CopyEvent;
import com.ixrolio.optivity.ncs.events.CreateEvent;
import com.ixrolio.optivity.ncs.events.CreateReferenceEvent;
import com.ixrolio.optivity.ncs.events.DeleteEvent;
import com.ixrolio.optivity.ncs.events.DeleteReferenceEvent;
import com.ixrolio.optivity.ncs.events.EventListener;
import com.ixrolio.optivity.ncs.events.EventMonitor;
import com.ixrolio.optivity.ncs.events.LifecycleListener;
import com.ixrolio.optivity.ncs.events.ListenerResult;
import com.ixrolio.optivity.ncs.events.MoveEvent;
import com.ixrolio.optivity.ncs.events.NCSEvent;
import com.ixrolio.optivity.ncs.events.RenameEvent;
import com.ixrolio.optivity.ncs.events.RenameListener;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The server's event monitor. An event goes to each listener, in the order they were added, whose
 * target classes include the event's entry and which handles that kind of event; the first VETO
 * stops it. Events no listener kind handles are answered OK.
 */
public class EventMonitorImpl implements EventMonitor {
    /**
     * Kept in the order added, which is the order sendEvent consults them; the same listener added
     * twice is called twice.
     */
    private Vector listeners = new Vector();
    /** Thread -> Vector of listener classes switched off on it. */
    private Hashtable disabled = new Hashtable();

    public EventMonitorImpl() {
    }

    public synchronized void addListener(EventListener listener) {
        listeners.addElement(listener);
    }

    /**
     * A repeated disable stores the class once, so a single enable undoes any number of disables
     * for that thread.
     */
    public synchronized void disableListenerOnThread(Class listenerClass, Thread thread) {
        Vector classes = (Vector)disabled.get(thread);
        if (classes == null) {
            classes = new Vector();
            disabled.put(thread, classes);
        }
        if (!classes.contains(listenerClass))
            classes.addElement(listenerClass);
    }

    /**
     * Dropping the empty vector leaves only threads that still mute something in the table;
     * enabling a class that was never disabled does nothing.
     */
    public synchronized void enableListenerOnThread(Class listenerClass, Thread thread) {
        Vector classes = (Vector)disabled.get(thread);
        if (classes != null) {
            classes.removeElement(listenerClass);
            if (classes.isEmpty())
                disabled.remove(thread);
        }
    }

    public ListenerResult sendEvent(NCSEvent event) {
        DirectoryEntry target = getTarget(event);
        // An event of an unrouted kind, or one whose target is null, reaches no listener and is
        // allowed.
        if (target == null)
            return EventListener.OK;
        EventListener[] all;
        Vector off;
        // Listeners and the thread's muted classes are copied under the lock and called outside
        // it. A listener may therefore add listeners or mute classes without deadlock, and such
        // changes only affect later events.
        synchronized (this) {
            all = new EventListener[listeners.size()];
            listeners.copyInto(all);
            off = (Vector)disabled.get(Thread.currentThread());
            off = (off == null) ? null : (Vector)off.clone();
        }
        for (int i = 0; i < all.length; i++) {
            EventListener listener = all[i];
            // Matching is by exact class: muting a superclass leaves listeners of its subclasses
            // active.
            if (off != null && off.contains(listener.getClass()))
                continue;
            if (!targets(listener, target))
                continue;
            // A listener that handles none of the event's kinds gets null from dispatch, which is
            // not VETO, so the loop moves on.
            if (dispatch(listener, event) == EventListener.VETO)
                return EventListener.VETO;
        }
        return EventListener.OK;
    }

    private static boolean targets(EventListener listener, DirectoryEntry target) {
        DirectoryEntryClass[] classes = listener.getTargetClasses();
        // A listener with no target classes hears nothing; null slots are skipped, and one class
        // the target isa is enough.
        if (classes == null)
            return false;
        for (int i = 0; i < classes.length; i++) {
            if (classes[i] != null && target.isa(classes[i]))
                return true;
        }
        return false;
    }

    /**
     * The entry the event is about, or null for an event no listener kind handles.
     */
    private static DirectoryEntry getTarget(NCSEvent e) {
        // Checked in this order, so an event implementing several kinds takes the target of the
        // first match.
        if (e instanceof CreateEvent) return ((CreateEvent)e).getTarget();
        if (e instanceof DeleteEvent) return ((DeleteEvent)e).getTarget();
        if (e instanceof CreateReferenceEvent) return ((CreateReferenceEvent)e).getTarget();
        if (e instanceof DeleteReferenceEvent) return ((DeleteReferenceEvent)e).getTarget();
        if (e instanceof MoveEvent) return ((MoveEvent)e).getTarget();
        if (e instanceof CopyEvent) return ((CopyEvent)e).getTarget();
        if (e instanceof RenameEvent) return ((RenameEvent)e).getTarget();
        if (e instanceof ChangeAttributeEvent) return ((ChangeAttributeEvent)e).getTarget();
        return null;
    }

    private static ListenerResult dispatch(EventListener listener, NCSEvent e) {
        ListenerResult result = null;
        if (listener instanceof LifecycleListener) {
            LifecycleListener l = (LifecycleListener)listener;
            if (e instanceof CreateEvent) result = l.handleCreateEvent((CreateEvent)e);
            else if (e instanceof DeleteEvent) result = l.handleDeleteEvent((DeleteEvent)e);
            else if (e instanceof CreateReferenceEvent) result = l.handleCreateReferenceEvent((CreateReferenceEvent)e);
            else if (e instanceof DeleteReferenceEvent) result = l.handleDeleteReferenceEvent((DeleteReferenceEvent)e);
            else if (e instanceof MoveEvent) result = l.handleMoveEvent((MoveEvent)e);
            else if (e instanceof CopyEvent) result = l.handleCopyEvent((CopyEvent)e);
        }
        // The VETO check keeps an earlier handler's veto from being replaced when a listener
        // implements several interfaces; result stays null when no handler fits.
        if (result != EventListener.VETO && listener instanceof RenameListener && e instanceof RenameEvent)
            result = ((RenameListener)listener).handleRenameEvent((RenameEvent)e);
        if (result != EventListener.VETO && listener instanceof ChangeAttributeListener
                && e instanceof ChangeAttributeEvent)
            result = ((ChangeAttributeListener)listener).handleChangeAttributeEvent((ChangeAttributeEvent)e);
        return result;
    }
}
