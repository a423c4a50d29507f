/*
 * Event for an object created from an archive, carrying the new key and the parent key; getTarget
 * looks the new object up as a directory entry.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.events.CreateFromArchiveEvent;

public class ObjectCreatedFromArchiveDataEvent extends DataEvent implements CreateFromArchiveEvent {

   public ObjectCreatedFromArchiveDataEvent() {
   }

   public ObjectCreatedFromArchiveDataEvent(NsKey newKey, NsKey parentKey) {
      super(newKey, parentKey);
   }

   /**
    * Casts the inherited arg to a key, as the plain creation event does.
    */
   public NsKey getParentKey() {
      return (NsKey)arg;
   }

   public DirectoryEntry getTarget() {
      return _dataEventInfoFactory.getDirectoryEntry(key);
   }

   public String toString() {
      return "ObjectCreatedFromArchiveDataEvent: "+super.toString();
   }
}
