/*
 * Event for a renamed object: the new name travels as the inherited arg and the old name is held
 * here, while getTarget looks up the object's key.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.events.RenameEvent;

public class ObjectRenamedDataEvent extends DataEvent implements RenameEvent {
   private String _oldName;

   public String getOldName() {
      return _oldName;
   }

   public ObjectRenamedDataEvent() {
   }

   public ObjectRenamedDataEvent(NsKey key, String newName,String oldName) {
      super(key, newName);
      _oldName = oldName;
   }

   public DirectoryEntry getTarget() {
      return _dataEventInfoFactory.getDirectoryEntry(key);
   }

   /**
    * Casts arg to String; a non-string arg throws ClassCastException.
    */
   public String getNewName() {
      return (String)arg;
   }

   public String toString() {
      return "ObjectRenamedDataEvent: "+super.toString();
   }
}
