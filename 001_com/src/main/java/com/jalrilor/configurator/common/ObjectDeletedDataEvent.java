/*
 * Event for a deleted object, and every constructor passes null as the superclass's second value.
 * The optional originator and replacement keys are kept here. Their getters return null when a key
 * is absent instead of asking the factory. isInteractive is false unless the four-argument
 * constructor sets it.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.events.DeleteEvent;

public class ObjectDeletedDataEvent extends DataEvent implements DeleteEvent {
   private NsKey originatorKey = null;
   private NsKey _replacedByKey = null;
   private boolean _interactive = false;

   public ObjectDeletedDataEvent() {
   }

   /**
    * Leaves originator and replacement null, so getOriginator and getReplacedBy both return null.
    */
   public ObjectDeletedDataEvent(NsKey key) {
      super(key , null);
   }


   public ObjectDeletedDataEvent(NsKey key ,
				 NsKey orginatorKey) {
      super(key, null);
      this.originatorKey = orginatorKey;
   }

   public ObjectDeletedDataEvent(NsKey key, 
				 NsKey orginatorKey,
				 NsKey replacedByKey) {
     super(key, null);
     originatorKey = orginatorKey;
     _replacedByKey = replacedByKey;
   }

   public ObjectDeletedDataEvent(NsKey key, 
                                 NsKey orginatorKey,
                                 NsKey replacedByKey,
				 boolean interactive) {
     super(key, null);
     originatorKey = orginatorKey;
     _replacedByKey = replacedByKey;
     _interactive = interactive;
   }


   public DirectoryEntry getTarget() {
      return _dataEventInfoFactory.getDirectoryEntry(key);
   }

   public String toString() {
      return "ObjectDeletedDataEvent: "+super.toString();
   }

   public DirectoryEntry getOriginator() {
      if(originatorKey != null){
         return super._dataEventInfoFactory.getDirectoryEntry(originatorKey);
      }else{
         return null;
      }
   }

   public DirectoryEntry getReplacedBy() {
     if(_replacedByKey != null){
       return super._dataEventInfoFactory.getDirectoryEntry(_replacedByKey);
     }else{
       return null;
     }
   }

   /**
    * Gives the raw key, unlike getOriginator, which turns it into a directory entry.
    */
   public NsKey getOriginatorKey() {
     return originatorKey;
   }

   public boolean isInteractive() {
     return _interactive;
   }
}
