/*
 * Event for a change to an object's access control, carrying the object's key and a second key.
 * getTarget turns the object's key into a directory entry through the inherited factory.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.events.ChangePermissionsEvent;

public class ObjectAccessControlUpdatedDataEvent extends DataEvent implements ChangePermissionsEvent {

   public ObjectAccessControlUpdatedDataEvent() {
   }

   public ObjectAccessControlUpdatedDataEvent(NsKey key, NsKey selectedKey) {
      super(key, selectedKey);
   }

   public DirectoryEntry getTarget() {
      return super._dataEventInfoFactory.getDirectoryEntry(key);
   }


   public String toString() {
      return "ObjectAccessControlUpdatedDataEvent: "+super.toString();
   }
}
