package com.ixrolio.optivity.ncs.events;

/**
 * What a listener answers to an event: EventListener.OK or EventListener.VETO. Compared with ==.
 */
public final class ListenerResult {
    private final String name;

    ListenerResult(String name) { this.name = name; }

    public String toString() { return name; }
}
