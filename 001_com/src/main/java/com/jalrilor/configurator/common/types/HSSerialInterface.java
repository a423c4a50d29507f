package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Abstract tree node whose only declared base is SerialInterface. It adds no properties, icon or
 * accepted children of its own.
 */
public final class HSSerialInterface extends NsConfigurableObject
   implements HSSerialInterfaceConstants {

   /**
    * The base class is looked up by name once, when this class initializes. If it is missing,
    * NoClassDefFoundError is thrown.
    */
   private static final Class[] baseClasses = new Class[] {
      HSSerialInterface.serialInterfaceClass == null
      ? (HSSerialInterface.serialInterfaceClass = classForName("com.jalrilor.configurator.common.types.SerialInterface")) : HSSerialInterface.serialInterfaceClass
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
   static Class serialInterfaceClass;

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
