/*
 * Event for an object updated from an archive, with an optional list of differences set after
 * construction.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.events.UpdateFromArchiveEvent;

import java.util.Vector;

public class ObjectUpdatedFromArchiveDataEvent extends DataEvent implements UpdateFromArchiveEvent {

  private Vector differences = null;

   public ObjectUpdatedFromArchiveDataEvent() {
   }

   public ObjectUpdatedFromArchiveDataEvent(NsKey key) {
      super(key, null);
   }

   public DirectoryEntry getTarget() {
      return _dataEventInfoFactory.getDirectoryEntry(key);
   }

   public String toString() {
      return "ObjectUpdatedFromArchiveDataEvent: "+super.toString();
   }

  public void setDifferences(Vector diffs){
    differences = diffs;
  }

  /**
   * Never returns null: with no list set it hands out a new empty Vector on each call, so anything
   * added to that vector is not kept.
   */
  public Vector getDifferences(){
    if(differences == null){
      return new Vector();
    }
    return differences;
  }

}
