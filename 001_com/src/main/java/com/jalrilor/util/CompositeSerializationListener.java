package com.jalrilor.util;

import java.util.Vector;

public class CompositeSerializationListener implements SerializationListener
{

  public CompositeSerializationListener()
  {
     _listeners = new Vector();
  }
  public synchronized void addSerializationListener(SerializationListener listener)
  {
    _listeners.addElement(listener);
  }
  public synchronized void removeSerializationListener(SerializationListener listener)
  {
    _listeners.removeElement(listener);
  }
  public synchronized void notifyBeforeWrite(Object obj, Object obj1)
  {
    int size = _listeners.size();
    for(int i = 0; i < size; i++)
    {
        SerializationListener listener = (SerializationListener)_listeners.elementAt(i);
        listener.notifyBeforeWrite(obj, obj1);
    }

  }
  public synchronized void notifyAfterWrite(Object obj, Object obj1)
  {

    int size = _listeners.size();
    for(int i = 0; i < size; i++)
    {
        SerializationListener listener = (SerializationListener)_listeners.elementAt(i);
        listener.notifyAfterWrite(obj, obj1);
    }

  }
  public synchronized void notifyBeforeRead(Object obj)
  {
      int size = _listeners.size();
      for(int i = 0; i < size; i++)
      {
          SerializationListener listener = (SerializationListener)_listeners.elementAt(i);
          listener.notifyBeforeRead(obj);
      }
  }
  public synchronized void notifyAfterRead(Object obj, Object obj1)
  {
      int size = _listeners.size();
      for(int i = 0; i < size; i++)
      {
          SerializationListener listener = (SerializationListener)_listeners.elementAt(i);
          listener.notifyAfterRead(obj, obj1);
      }
  }
  private Vector _listeners;
}
