/*
 * Wraps a Vector of keys in a GenericCommand, stored under the name "keys" and returned by
 * getKeys.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;

import java.util.Vector;

public class CopyOperationResultCommand extends GenericCommand {
  public CopyOperationResultCommand() {
  }

  public CopyOperationResultCommand(Vector keys) {
    init(keys);
  }

  private void init(Vector keys) {
    set(_keys,keys);    
  }

  public Vector getKeys() {
    return (Vector)get(_keys);    
  }

  private final static String _keys = "keys";
}
