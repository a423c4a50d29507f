package com.ixrolio.optivity.ncs.events;

/**
 * Hears attribute values being changed.
 */
public interface ChangeAttributeListener extends EventListener {
    public ListenerResult handleChangeAttributeEvent(ChangeAttributeEvent e);
}
