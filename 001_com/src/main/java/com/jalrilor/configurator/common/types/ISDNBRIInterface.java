package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Abstract Interface node labelled "ISDN BRI". It reuses the serial interface icon and adds no
 * properties or accepted children.
 */
public final class ISDNBRIInterface extends NsConfigurableObject
   implements ISDNBRIInterfaceConstants {

   /**
    * Looked up by name when the class initializes. A missing Interface class surfaces as
    * NoClassDefFoundError.
    */
   private static final Class[] baseClasses = new Class[] {
      ISDNBRIInterface.interfaceClass == null
      ? (ISDNBRIInterface.interfaceClass = classForName("com.jalrilor.configurator.common.types.Interface")) : ISDNBRIInterface.interfaceClass
   };

   public Class[] inheritsFrom() {
      return baseClasses;
   }

   static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
   static Class interfaceClass;

/**
 * This is the default text for this element in the tree
 */
public String getDefaultText() {

   return "ISDN BRI";

}
/**
 * This is the default icon for this element in the tree
 */
public String getDefaultIcon() {

   return "icons/serial_interface.gif";

}
/**
 * Is ConfigurableObject abstract?
 */
public boolean isAbstract() {

   return true;

}
}
