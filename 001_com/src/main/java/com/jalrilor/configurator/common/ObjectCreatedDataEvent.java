/*
 * Event for a newly created object under a parent key. The two creation flags start false and are
 * set on their own after construction, so both, either or neither can be true.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.events.CreateEvent;

public class ObjectCreatedDataEvent extends DataEvent implements CreateEvent {
   private boolean _createdByDefault = false;
   private boolean _createdFromPalette = false;

   public ObjectCreatedDataEvent() {
   }

   public ObjectCreatedDataEvent(NsKey newKey, NsKey parentKey) {
      super(newKey, parentKey);
   }

   public void setCreatedByDefault(boolean isDefault) {
      _createdByDefault = isDefault;
   }
    
   public void setCreatedFromPalette(boolean isFromPalette) {
      _createdFromPalette = isFromPalette;
   }

   /**
    * Returns the inherited arg cast to a key; any other type there throws ClassCastException.
    */
   public NsKey getParentKey() {
      return (NsKey)arg;
   }

   public DirectoryEntry getTarget() {
      return _dataEventInfoFactory.getDirectoryEntry(key);
   }

   public boolean createdByDefault() {
      return _createdByDefault;
   }

   public boolean createdFromPalette() {
      return _createdFromPalette;
   }

   public String toString() {
      return "ObjectCreatedDataEvent: "+super.toString();
   }
}
