/*
 * Carries the keys to validate as one Vector stored under the "keys" name, which getKeys returns
 * with a cast.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;

import java.util.Vector;

public class ValidateCommand extends GenericCommand {

   private static final String _keys = "keys";

   
   public ValidateCommand() {
      super();
   }

   public ValidateCommand(NsKey key) {
      super();
      // A single key is wrapped in a new one-element Vector, so getKeys has the same shape either
      // way.
      Vector keys = new Vector();
      keys.addElement(key);
      init(keys);
   }

   public ValidateCommand(Vector keys) {
      super();
      init(keys);
   }

   private void init(Vector keys) {
      set(_keys, keys);
   }

   public Vector getKeys() {
      return (Vector) get(_keys);
   }
}
