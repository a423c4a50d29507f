/*
 * Event for an object copied under a parent, optionally naming the object it was copied from and
 * whether the copy was interactive. Directory entries are looked up from the stored keys through
 * the inherited factory on each call.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.events.CopyEvent;

public class ObjectCopiedDataEvent extends DataEvent implements CopyEvent {
   private boolean _createdByDefault = false;
   private NsKey _originator = null;
   boolean _interactive = false;

   public ObjectCopiedDataEvent() {
   }

   public ObjectCopiedDataEvent(NsKey newKey, NsKey parentKey, NsKey originator) {
      super (newKey, parentKey);
      _originator = originator;
   }

   public ObjectCopiedDataEvent(NsKey newKey, NsKey parentKey, NsKey originator,
				boolean interactive) {
      super (newKey, parentKey);
      _originator = originator;
      _interactive = interactive; 
   }

   public ObjectCopiedDataEvent(NsKey newKey, NsKey parentKey) {
      super(newKey, parentKey);
   }

   public DirectoryEntry getCopySource() {
      return super._dataEventInfoFactory.getDirectoryEntry(_originator);
   }

   /**
    * Returns null when no originator key was given, without asking the factory.
    */
   public DirectoryEntry getOriginator() {
      if(_originator != null){
         return super._dataEventInfoFactory.getDirectoryEntry(_originator);
      }else{
         return null;
      }
   }

   public DirectoryEntry getTarget() {
      return super._dataEventInfoFactory.getDirectoryEntry(key);
   }


   /**
    * _createdByDefault has no setter and starts false, so this is always false and
    * createdFromPalette always true.
    */
   public boolean createdByDefault() {
      return _createdByDefault;
   }

   public boolean createdFromPalette() {
      return !createdByDefault();
   }

   public String toString() {
      return "ObjectCopiedDataEvent: "+super.toString();
   }

   public boolean isInteractive() {
      return _interactive;
   }
}
