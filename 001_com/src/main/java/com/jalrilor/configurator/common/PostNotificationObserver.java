/*
 * Callback interface through which an object receives a DataEvent via postNotification.
 */
package com.jalrilor.configurator.common;

public interface PostNotificationObserver
{
   public void postNotification(DataEvent dataEvent);
}
