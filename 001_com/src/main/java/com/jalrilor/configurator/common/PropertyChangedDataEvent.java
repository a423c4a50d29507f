package com.jalrilor.configurator.common;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

/**
 * PropertyChangedDataEvent
 *
 * A class which represents the notification of a change in a given
 * Property.
 */
public class PropertyChangedDataEvent extends DataEvent
{
   public PropertyChangedDataEvent()
   {
   }

   public PropertyChangedDataEvent(NsKey key, String propertyCategoryId, NsProperty property)
   {
      super(key, propertyCategoryId);
      this.property = property;
   }

   /**
    * Returns the inherited arg field as a String. The cast throws ClassCastException if arg holds
    * another type.
    */
   public String getID()
   {
      return ((String)arg);
   }

   public String toString()
   {
      return("PropertyChangedDataEvent: " + super.toString());
   }

   /**
    * Flatten the command into a tag/value representation.
    *
    * @return The flat representation of this object.
    */
   public NsTagValueRepresentation flatten()
   {
      // The superclass tags are written first. This class adds only the property.
      NsTagValueRepresentation network = super.flatten();

      // The property tag is written only when a property is set, so inflate must allow it to be
      // absent.
      if (property != null)
      {
         network.addTag("property", property);
      }

      return (network);
   }

   /**
    * Inflate the command from a NsTagValueRepresentation,
    * which has the values of the object.
    */
   public Serializable inflate(NsTagValueRepresentation value)
   {
      super.inflate(value);

      NsTagValueRepresentation propertyTVR = value.getSubTag("property");

      // A missing property sub-tag leaves property unchanged, which is null on a freshly built
      // instance.
      if (propertyTVR != null)
      {
         property = (NsProperty)propertyTVR.inflate();
      }

      return (this);
   }

   public NsProperty property;
}
