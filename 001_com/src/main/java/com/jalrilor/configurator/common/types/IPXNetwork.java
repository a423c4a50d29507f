package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsConfigurableObject;

import java.util.Vector;

/**
 * Abstract Layer3Network node with no properties of its own. It only declares which objects it
 * accepts.
 */
public final class IPXNetwork extends NsConfigurableObject
   implements IPXNetworkConstants {

   private static final Class[] baseClasses = new Class[] {
      Layer3Network.class
   };

   public Class[] inheritsFrom() {
      return baseClasses;
   }

/**
 * This is the default text for this element in the tree
 */
public String getDefaultText() {

   return "IPX Network";

}
/**
 * Add to the accepts vector to determine what this object will accept
 */
public void populateAcceptsVector(Vector vec) {

   // Accepts InterfaceIPXNetworkProtocol objects, not the plain Interface type that IPSubnet and
   // IPXTunnel accept.
   vec.addElement(new AcceptsObject("com.jalrilor.configurator.common.types.InterfaceIPXNetworkProtocol", -1, 0, 32));

}
/**
 * Is ConfigurableObject abstract?
 */
public boolean isAbstract() {

   return true;

}
}
