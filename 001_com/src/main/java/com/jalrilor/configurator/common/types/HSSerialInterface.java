package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Abstract tree node whose only declared base is SerialInterface. It adds no properties, icon or
 * accepted children of its own.
 */
public final class HSSerialInterface extends NsConfigurableObject
   implements HSSerialInterfaceConstants {

   private static final Class[] baseClasses = new Class[] {
      SerialInterface.class
   };

   public Class[] inheritsFrom() {
      return baseClasses;
   }

/**
 * This is the default text for this element in the tree
 */
public String getDefaultText() {

   return "HSSI";

}
/**
 * Is ConfigurableObject abstract?
 */
public boolean isAbstract() {

   return true;

}
}
