/*
 * Event carrying one key to signal a palette change; it passes no second value to the superclass.
 */
package com.jalrilor.configurator.common;

public class PaletteChangedDataEvent extends DataEvent {
   public PaletteChangedDataEvent() {
   }

   public PaletteChangedDataEvent(NsKey key) {
      super(key, null);
   }
   public String toString() {
      return "PaletteChangedDataEvent: "+super.toString();
   }
}
