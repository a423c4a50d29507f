package com.jalrilor.configurator.common;

/**
 * An interface describing an object that processes DataEvents.
 *
 *
 */
public interface DataEventObserver
{
  /**
   *
   * Passes data to the current view object to be displayed or acted
   * upon.
   *
   * @param de the <code>DataEvent</code> object representing the message.
   */
  public void notify(DataEvent de);

}
