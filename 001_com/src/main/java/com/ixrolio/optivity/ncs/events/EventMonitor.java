package com.ixrolio.optivity.ncs.events;

/**
 * Passes events to the registered listeners. Listeners can be switched off by class on one
 * thread, e.g. while a migrator sets attributes.
 */
public interface EventMonitor {
    public void addListener(EventListener listener);

    /**
     * Returns EventListener.VETO as soon as a listener vetoes, else EventListener.OK.
     */
    public ListenerResult sendEvent(NCSEvent event);

    public void disableListenerOnThread(Class listenerClass, Thread thread);

    public void enableListenerOnThread(Class listenerClass, Thread thread);
}
