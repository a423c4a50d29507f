package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Abstract Interface node labelled "ISDN BRI". It reuses the serial interface icon and adds no
 * properties or accepted children.
 */
public final class ISDNBRIInterface extends NsConfigurableObject
   implements ISDNBRIInterfaceConstants {

   private static final Class[] baseClasses = new Class[] {
      Interface.class
   };

   public Class[] inheritsFrom() {
      return baseClasses;
   }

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
