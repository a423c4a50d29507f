/*
 * Forwards each serialization callback to every registered listener, in the order they were added.
 * All methods synchronize on this object, so registration cannot interleave with a notification
 * round.
 */
package com.jalrilor.util;

import java.util.Vector;

public class CompositeSerializationListener implements SerializationListener
{

  public CompositeSerializationListener()
  {
     _listeners = new Vector();
  }
  /**
   * Vector allows duplicates, so a listener added twice is called twice per event; removeElement
   * drops only the first match.
   */
  public synchronized void addSerializationListener(SerializationListener listener)
  {
    _listeners.addElement(listener);
  }
  public synchronized void removeSerializationListener(SerializationListener listener)
  {
    _listeners.removeElement(listener);
  }
  public synchronized void notifyBeforeWrite(Object key, Object object)
  {
    // Size is read once, so a listener added from inside a callback is not called in the current
    // round; an exception from one listener skips the rest.
    int size = _listeners.size();
    for(int i = 0; i < size; i++)
    {
        SerializationListener listener = (SerializationListener)_listeners.elementAt(i);
        listener.notifyBeforeWrite(key, object);
    }

  }
  public synchronized void notifyAfterWrite(Object key, Object object)
  {

    int size = _listeners.size();
    for(int i = 0; i < size; i++)
    {
        SerializationListener listener = (SerializationListener)_listeners.elementAt(i);
        listener.notifyAfterWrite(key, object);
    }

  }
  public synchronized void notifyBeforeRead(Object key)
  {
      int size = _listeners.size();
      for(int i = 0; i < size; i++)
      {
          SerializationListener listener = (SerializationListener)_listeners.elementAt(i);
          listener.notifyBeforeRead(key);
      }
  }
  public synchronized void notifyAfterRead(Object key, Object object)
  {
      int size = _listeners.size();
      for(int i = 0; i < size; i++)
      {
          SerializationListener listener = (SerializationListener)_listeners.elementAt(i);
          listener.notifyAfterRead(key, object);
      }
  }
  private Vector _listeners;
}
