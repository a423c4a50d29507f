package com.jalrilor.configurator.common;

/**
 * A <code>DataEventSource</code> accepts <code>DataEventObserver</code>'s
 * for <code>DataEvent</code>'s.
 * This is done by calling the register method with an observing object.
 */
public interface DataEventSource
{
    /**
     * This method associates a <code>DataEvent</code> with 0 or
     * more <code>DataEventObserver</code>s.
     *
     * @param observer The observing object.
     * @param eventObjectBinding The set of (event type x object type)
     * pairs which describe the <code>DataEvent</code>s the observer
     * should be notified about.
     *
     * @return Always "true".  An exception is generated if this method
     * cannot associate the set.
     *
     */
    public boolean register(DataEventObserver observer,
			    EventObjectBinding eventObjectBinding[])
        throws ClassNotFoundException, IllegalAccessException,
               InstantiationException;


    /**
     * Turn on notification for all events.  This is done via events that
     * are handed directly to this server.  This will have no effect on
     * consumer-consumer event communication or client-generated events.
     **/
    public void enableDataEventNotification();


    /**
     * Turn off notification for all events.  This is done via events that
     * are handed directly to this server.  This will have no effect on
     * consumer-consumer event communication or client-generated events.
     **/
    public void disableDataEventNotification();

}
