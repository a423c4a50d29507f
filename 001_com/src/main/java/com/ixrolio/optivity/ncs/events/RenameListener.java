package com.ixrolio.optivity.ncs.events;

/**
 * Hears entries being renamed.
 */
public interface RenameListener extends EventListener {
    public ListenerResult handleRenameEvent(RenameEvent e);
}
