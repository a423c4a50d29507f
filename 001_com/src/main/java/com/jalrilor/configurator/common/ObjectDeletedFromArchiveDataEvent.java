/*
 * Event for an object removed from an archive, holding only that object's key. getOriginator
 * returns the same entry as getTarget, so the deleted object is reported as its own originator.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.events.DeleteFromArchiveEvent;

public class ObjectDeletedFromArchiveDataEvent extends DataEvent implements DeleteFromArchiveEvent {

   public ObjectDeletedFromArchiveDataEvent() {
   }

   public ObjectDeletedFromArchiveDataEvent(NsKey key) {
      super(key, null);
   }

   public DirectoryEntry getTarget() {
      return _dataEventInfoFactory.getDirectoryEntry(key);
   }

   public String toString() {
      return "ObjectDeletedFromArchiveDataEvent: "+super.toString();
   }

   public DirectoryEntry getOriginator() {
      return getTarget();
   }
}
