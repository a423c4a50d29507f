/*
 * Event naming, by key, an object that was exported; it passes no second value to the superclass.
 */
package com.jalrilor.configurator.common;

public class ObjectExportedDataEvent extends DataEvent  {
   public ObjectExportedDataEvent() {
   }

   public ObjectExportedDataEvent(NsKey key) {
      super(key, null);
   }
   public String toString() {
      return "ObjectExportedDataEvent: "+super.toString();
   }
}
