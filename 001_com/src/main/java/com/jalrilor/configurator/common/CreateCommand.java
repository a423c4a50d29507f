/*
 * A command asking for objects to be created under a set of parent keys. It holds a list of
 * CreateRequest entries, each a class name, an item name and a count. The constructor stores the
 * parent keys and adds the first request, addRequest appends more, and size and the index getters
 * read the list back. The executor type is a fixed string returned directly rather than stored.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.IPointCastCommand;

import java.util.Vector;

public class CreateCommand extends GenericCommand
implements IPointCastCommand
{
  public CreateCommand() {
  }

  public String getExecutorType() {
    return "com.jalrilor.configurator.server.CreateOperation";
  }
  
  public CreateCommand(Vector parentKeys, String className, String itemName, int count) {
    set(_parentKeys, parentKeys);
    addRequest(className, itemName, count);
  }
  
  /**
   * On the first call no list exists yet, so a new Vector is created and stored before the request
   * is appended.
   */
  public void addRequest(String className, String itemName, int count) {
    Vector v = getRequests();
    if (v == null) {
      v = new Vector();
      set(_requests, v);
    }
    v.addElement(new CreateRequest(className, itemName, count));    
  }
  
  private Vector getRequests() {
    return (Vector)get(_requests);
  }
  
  public NsKey getParentKey() {
    return (NsKey)get(_parentKey);
  }

  public Vector getParentKeys() {
    return (Vector)get(_parentKeys);
  }

  public int size() {
    int rtn = 0;
    Vector v = getRequests();
    if (v != null)
      rtn = v.size();
    return rtn;
  }
  
  /**
   * Returns "" for a missing list, an index at or past the end, or a null entry; getCount returns
   * 0 in the same cases. With two requests, getClassName(2) gives "". A negative index is not
   * caught, and Vector.elementAt throws.
   */
  public String getClassName(int index) {
    String rtn = "";
    Vector v = getRequests();
    if (v != null) {
      if (index < v.size()) {
        CreateRequest thisRequest = (CreateRequest)v.elementAt(index);
        if (thisRequest != null)
          rtn = thisRequest.getClassName();
      }
    }
    return rtn;
  }

  public String getItemName(int index) {
    String rtn = "";
    Vector v = getRequests();
    if (v != null) {
      if (index < v.size()) {
        CreateRequest thisRequest = (CreateRequest)v.elementAt(index);
        if (thisRequest != null)
          rtn = thisRequest.getItemName();
      }
    }
    return rtn;
  }

  public int getCount(int index) {
    int rtn = 0;
    Vector v = getRequests();
    if (v != null) {
      if (index < v.size()) {
        CreateRequest thisRequest = (CreateRequest)v.elementAt(index);
        if (thisRequest != null)
          rtn = thisRequest.getCount();
      }
    }
    return rtn;
  }
  
  public static void main(String args[]) {

  }
  
  private final static String _requests = "requests";
  private final static String _parentKey = "parentKey";
  private final static String _parentKeys = "parentKeys";  
}
