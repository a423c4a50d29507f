package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.IPAddressField;
import com.jalrilor.configurator.common.IPSubnetMaskField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;

import java.util.Vector;

/**
 * Abstract Layer3Network node that accepts Interface objects. It holds the subnet address, mask
 * and broadcast address plus two assignment switches.
 */
public final class IPSubnet extends NsConfigurableObject
   implements IPSubnetConstants {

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

   return "IP Subnet Helper";

}
/**
 * This is the default icon for this element in the tree
 */
public String getDefaultIcon() {

   return "icons/ipsubnet.gif";

}
/**
 * Add to the accepts vector to determine what this object will accept
 */
public void populateAcceptsVector(java.util.Vector vec) {

   // Only Interface objects are registered as acceptable children.
   vec.addElement(new AcceptsObject("com.jalrilor.configurator.common.types.Interface", -1, 0, 32));

}
/**
 * This is an abstract or descriptive string to give the user an idea of what kind of data is attached
 */
public String getHelpText(int defaultGroup, String propName) {

    if (propName.equals(AUTO_ASSIGN__AUTO_ASSIGN))
        return "If checked, shortcuts to interfaces that are dragged onto this subnet will have their IP address, subnet mask, and broadcast address automatically assigned. Furthermore, changes to this subnet will be reflected in attached interfaces automatically.";

    if (propName.equals(BASE_ADDRESS__BROADCAST_ADDRESS))
        return "Enter the broadcast address for this subnet.  Example: 203.0.113.63";

    if (propName.equals(BASE_ADDRESS__NETWORK_ADDRESS))
        return "Enter the subnet address for this subnet.  Example: 203.0.113.48";

    if (propName.equals(BASE_ADDRESS__SUBNET_MASK))
        return "Enter the subnet mask for this subnet.  Example: 255.255.255.240";

    if (propName.equals(NUMBER_ASCENDING__NUMBER_ASCENDING))
        return "If checked, automatically assigned addresses will be assigned in ascending order starting at the subnet address. If unchecked, assignment will be in descending order starting at the broadcast address.";

    return null;
}
/**
 * The following method is called to give the object an opportunity to add any properties
 * to itself during object creation.
 */
public void populatePropertySet(PropertySet propset) {

    Vector v = new Vector();
    // Flag 16 is cleared on each address field itself before it is grouped, not afterwards through
    // the property set by dotted key.
    NsPropertyField p = new IPAddressField(NETWORK_ADDRESS, "Address", "");
    p.unsetFlag(16L);
    v.addElement(p);
    p = new IPSubnetMaskField(SUBNET_MASK, "Mask", "");
    p.unsetFlag(16L);
    v.addElement(p);
    p = new IPAddressField(BROADCAST_ADDRESS, "Broadcast Address", "");
    p.unsetFlag(16L);
    v.addElement(p);
    propset.addElement(new NsSingleProperty(BASE_ADDRESS, "Subnet", v));

    p = new NsBooleanPropertyField(AUTO_ASSIGN, "Enabled", "true");
    propset.addElement(new NsSingleProperty(AUTO_ASSIGN, "Automatically assign addresses", p));

    p = new NsBooleanPropertyField(NUMBER_ASCENDING, "Enabled", "true");
    propset.addElement(new NsSingleProperty(NUMBER_ASCENDING, "Assign in ascending order", p));

    // Flag 1 is cleared on the whole set only after every group has been added.
    // IPXTunnel.populatePropertySet ends the same way.
    propset.unsetFlag(1L);
}
/**
 * Is ConfigurableObject abstract?
 */
public boolean isAbstract() {

   return true;

}
/**
 * Called for one changed dotted key. Whichever branch runs, the set is stored back under key, and
 * false is always returned.
 */
public boolean validate(String groupPlusProperty, int group, PropertySet propertySet, NsKey key)
{
    boolean propSetDirty = false;

    // A network address change matches here and does nothing, then falls through to the store step
    // like any other key.
    if (groupPlusProperty.equals(BASE_ADDRESS__NETWORK_ADDRESS)) {
    }
    else if (groupPlusProperty.equals(AUTO_ASSIGN__AUTO_ASSIGN))
    {
        // ascending order only matters while automatic assignment is on
        String autoAssign = propertySet.getValue(AUTO_ASSIGN__AUTO_ASSIGN);
        // Exact match on "true". Any other text, including "false", sets flag 2 on the ascending
        // switch. A null value throws.
        if (autoAssign.equals("true"))
            propertySet.unsetFlag(NUMBER_ASCENDING__NUMBER_ASCENDING, 2L);
        else
            propertySet.setFlag(NUMBER_ASCENDING__NUMBER_ASCENDING, 2L);
    }

    PropertySetService.getCurrent().setPropertySet(propertySet, key);
    return propSetDirty;
}
}
