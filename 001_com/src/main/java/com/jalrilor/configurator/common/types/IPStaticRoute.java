package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.IPAddressField;
import com.jalrilor.configurator.common.IPSubnetMaskField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

/**
 * Abstract node under DeviceIPRoutingProtocol that holds a destination address, a next-hop
 * address, a cost and a preference.
 */
public final class IPStaticRoute extends NsConfigurableObject
   implements IPStaticRouteConstants {

   private static final Class[] baseClasses = new Class[] {
      DeviceIPRoutingProtocol.class
   };

   public Class[] inheritsFrom() {
      return baseClasses;
   }

/**
 * Is ConfigurableObject abstract?
 */
public boolean isAbstract() {

   return true;

}
/**
 * This is the default icon for this element in the tree
 */
public String getDefaultIcon() {

   return "icons/protocol.gif";

}
/**
 * This is the default text for this element in the tree
 */
public String getDefaultText() {

   return "Static Route";

}
/**
 * This is an abstract or descriptive string to give the user an idea of what kind of data is attached
 */
public String getHelpText(int defaultGroup, String propName) {

    // Compares against dotted "GROUP.FIELD" keys. An unknown key returns null. A null propName
    // throws NullPointerException.
    if (propName.equals(ADDRESS__IP_ADDRESS))
        return "Specifies the IP Address of the network to which you want to configure the static route.";

    if (propName.equals(ADDRESS__SUBNET_MASK))
        return "Specifies the Subnet Mask of the network to which you want to configure the static route.";

    if (propName.equals(COST__COST))
        return "Specifies the number of hops a datagram can traverse before reaching the destination IP Address";

    if (propName.equals(NEXT_HOP_ADDRESS__IP_ADDRESS))
        return "The IP Address of the next hop router.";

    if (propName.equals(NEXT_HOP_ADDRESS__SUBNET_MASK))
        return "The Subnet mask of the next hop router.(Optional)";

    if (propName.equals(PREFERENCE__PREFERENCE))
        return "Specifies a weighted value (16 being the most preferred) that the router uses to select between multiple routes to the same destination.";

    return null;
}
/**
 * The following method is called to give the object an opportunity to add any properties
 * to itself during object creation.
 */
public void populatePropertySet(PropertySet propset) {

    NsPropertyField propField;
    Vector v = new Vector();
    v.addElement(new IPAddressField(IP_ADDRESS, "IP Address", ""));
    v.addElement(new IPSubnetMaskField(SUBNET_MASK, "Subnet Mask", ""));
    propset.addElement(new NsSingleProperty(ADDRESS, "IP Address", v));
    // Flag 16 is cleared on both destination fields. It is cleared only on the next-hop address,
    // so the next-hop mask keeps it; the help text calls that mask optional.
    propset.unsetFlag(ADDRESS__IP_ADDRESS, 16L);
    propset.unsetFlag(ADDRESS__SUBNET_MASK, 16L);

    v = new Vector();
    v.addElement(new IPAddressField(IP_ADDRESS, "IP Address", ""));
    v.addElement(new IPSubnetMaskField(SUBNET_MASK, "Subnet Mask", ""));
    propset.addElement(new NsSingleProperty(NEXT_HOP_ADDRESS, "Next Hop Address", v));
    propset.unsetFlag(NEXT_HOP_ADDRESS__IP_ADDRESS, 16L);

    propField = new NumericField(COST, "Cost", 10, true, 1, 1, 126, 0);
    propset.addElement(new NsSingleProperty(COST, "Cost", propField, ""));

    // Preference passes 16 where cost passes 1, and the help text calls 16 the most preferred
    // value.
    propField = new NumericField(PREFERENCE, "Preference", 10, true, 16, 1, 16, 0);
    propset.addElement(new NsSingleProperty(PREFERENCE, "Preference", propField, ""));
}
}
