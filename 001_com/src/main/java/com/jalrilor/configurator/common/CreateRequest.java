/*
 * Holds one creation request, made of a class name, an item name and a count, as named entries in
 * the GenericMigratable store. The constructor sets them and the getters read them back, with the
 * count read through getInt.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericMigratable;

import java.io.Serializable;

public class CreateRequest extends GenericMigratable
  implements Serializable {
	  
  public CreateRequest() {}

  public CreateRequest(String className, String itemName, int count) {
    set(_className, className);
    set(_count, count);
    set(_itemName, itemName);
  }
  
  public int getCount() { return getInt(_count); }
  public String getClassName() { return (String)get(_className); }
  public String getItemName() { return (String)get(_itemName); }
  
  private final static String _className = "className";
  private final static String _count = "count";
  private final static String _itemName = "itemName";
}
