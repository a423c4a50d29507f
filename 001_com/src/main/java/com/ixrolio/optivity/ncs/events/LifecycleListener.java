/*
 * Declares one handler per lifecycle event kind, and each returns a ListenerResult that lets
 * EventMonitor.sendEvent turn the answer into a veto of the change.
 */
package com.ixrolio.optivity.ncs.events;

/**
 * Hears entries being created, deleted, referenced, moved and copied.
 */
public interface LifecycleListener extends EventListener {
    public ListenerResult handleCreateEvent(CreateEvent e);
    public ListenerResult handleDeleteEvent(DeleteEvent e);
    public ListenerResult handleCreateReferenceEvent(CreateReferenceEvent e);
    public ListenerResult handleDeleteReferenceEvent(DeleteReferenceEvent e);
    public ListenerResult handleMoveEvent(MoveEvent e);
    public ListenerResult handleCopyEvent(CopyEvent e);
}
