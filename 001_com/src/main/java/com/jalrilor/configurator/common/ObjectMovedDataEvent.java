/*
 * Event for an object moved to a new parent. The new parent key is held as the inherited arg, with
 * an optional old parent key and interactive flag. Each getter turns its key into a directory
 * entry through the inherited factory.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.events.MoveEvent;

public class ObjectMovedDataEvent extends DataEvent implements MoveEvent {
   private NsKey _oldParent = null;
   private boolean _interactive = false;

   public ObjectMovedDataEvent() {
   }

   public ObjectMovedDataEvent(NsKey targetKey, NsKey newParentKey){
      super(targetKey, newParentKey);
   }

   public ObjectMovedDataEvent(NsKey targetKey, NsKey newParentKey, NsKey oldParentKey){
      super(targetKey, newParentKey);
      this._oldParent = oldParentKey;
   }

   public ObjectMovedDataEvent(NsKey targetKey, NsKey newParentKey, NsKey oldParentKey, 
			       boolean interactive){
      super(targetKey, newParentKey);
      this._oldParent = oldParentKey;
      this._interactive = interactive;
   }
   
   public DirectoryEntry getTarget() {
      return _dataEventInfoFactory.getDirectoryEntry(key);
   }

   /**
    * Returns null when no old parent was given, as with the two-argument constructor, rather than
    * looking up a null key.
    */
   public DirectoryEntry getOldParent() {
      DirectoryEntry retval = null;
      if(_oldParent != null){
         retval = _dataEventInfoFactory.getDirectoryEntry(_oldParent);
      }
      return retval;
   }

   /**
    * Casts arg to a key; every argument-taking constructor passes the new parent there.
    */
   public DirectoryEntry getNewParent() {
      return _dataEventInfoFactory.getDirectoryEntry((NsKey)arg);
   }

   public String toString() {
      return "ObjectMovedDataEvent: "+super.toString();
   }

   public boolean isInteractive() {
     return _interactive;
   }

}
