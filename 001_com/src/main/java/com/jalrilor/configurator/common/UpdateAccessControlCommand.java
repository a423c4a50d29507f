/*
 * Carries an access-control change as a command of named values. The key, the new AccessControl
 * and the recursive flag are stored under string names by init and read back with casts by the
 * getters. getExecutorType reports a fixed server class name.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.AccessControl;
import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.IPointCastCommand;

public class UpdateAccessControlCommand extends GenericCommand implements IPointCastCommand {

   private static final String _key = "key";
   private static final String _access = "access";
   private static final String _recursive = "recursive";

   private static final String _executorName = 
         "com.jalrilor.configurator.server.UpdateAccessOperation";

   public UpdateAccessControlCommand() {
      super();
   }

   public UpdateAccessControlCommand(NsKey key, AccessControl newAccess, boolean recursive) {
      super();
      init(key, newAccess, recursive);
   }

   /**
    * The no-arg constructor skips this call, so the three values stay unset until init runs.
    */
   public void init(NsKey key, AccessControl newAccess, boolean recursive) {
      set(_key, key);
      set(_access, newAccess);
      set(_recursive, recursive);
   }

   public AccessControl getAccess() {
      return (AccessControl) get(_access);
   }
   
   public NsKey getKey() {
      return (NsKey) get(_key);
   }

   /**
    * A missing recursive value reads as false instead of failing on unboxing.
    */
   public boolean isRecursive() {
      Boolean ret = getBoolean(_recursive);
      return (ret != null ? ret.booleanValue() : false);
   }

   public String getExecutorType() {
      return _executorName;
   }
}
