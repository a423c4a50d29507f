/*
 * Mutable holder for one property's ID, label, group, field list, min/max bounds and
 * ordered/overloaded flags. reset returns each of these to its initial value so the object can be
 * reused, and it clears the field list in place rather than replacing it.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.Resettable;

import java.util.Vector;

/**
 * This is just a holder class for reading property information.
 */
class PropertyData implements Resettable
{
   public String ID;
   
   public String displayText;
   
   public String group;
   
   public Vector fieldVector = new Vector();
   
   public int min;
   
   public int max;
   
   public boolean ordered = false;
   
   public boolean overloaded = false;

   public synchronized void reset()
   {
      ID = null;
   
      displayText = null;
   
      group = null;
   
      fieldVector.removeAllElements();
   
      min = 0;
   
      max = 0;
   
      ordered = false;

      overloaded = false;
   }
}
