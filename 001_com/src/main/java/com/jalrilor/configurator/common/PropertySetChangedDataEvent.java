package com.jalrilor.configurator.common;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

/**
 * PropertySetChangedDataEvent
 *
 * A class which represents the notification of a change in the
 * property set of a given key.
 */
public class PropertySetChangedDataEvent extends DataEvent
{
   public PropertySetChangedDataEvent()
   {
   }

   public PropertySetChangedDataEvent(NsKey key)
   {
      // Uses an empty category id, since the event concerns the whole property set of the key.
      super(key, "");
   }

   public String toString()
   {
      return("PropertySetChangedDataEvent: " + super.toString());
   }

   /**
    * Flatten the command into a tag/value representation.
    *
    * @return The flat representation of this object.
    */
   public NsTagValueRepresentation flatten()
   {
      // Adds no tags of its own. Flatten and inflate only pass through to DataEvent, so this event
      // carries just the superclass values.
      return (super.flatten());
   }

   /**
    * Inflate the command from a NsTagValueRepresentation,
    * which has the values of the object.
    */
   public Serializable inflate(NsTagValueRepresentation value)
   {
      super.inflate(value);

      return (this);
   }

}
