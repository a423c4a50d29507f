/*
 * Enumerates a fixed array in index order and reports its size. A Vector is copied into a new
 * array at construction, so later changes to the Vector are not seen.
 */
package com.jalrilor.configurator.common;

import java.util.Enumeration;
import java.util.Vector;

public class SizedEnumeration implements Enumeration {
  private int current = 0;
  private Object[] collection = null;

  public SizedEnumeration(Vector v) {
    collection = new Object[v.size()];
    v.copyInto(collection);
  }

  public SizedEnumeration(Object[] array) {
    collection = array;
  }

  public boolean hasMoreElements() {
    return current < collection.length;    
  }

  public Object nextElement() {
    Object result = collection[current];
    current++;
    return result;
  }

  public int size() {
    return collection.length;
  }
}
