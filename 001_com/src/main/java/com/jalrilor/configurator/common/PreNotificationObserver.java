package com.jalrilor.configurator.common;

/**
 * An interface for objects to implement to get
 * notifications before a data change.
 */
public interface PreNotificationObserver
{
   /**
    * Called with the event describing the change that is about to happen.
    */
   public void preNotification(DataEvent dataEvent);
}
