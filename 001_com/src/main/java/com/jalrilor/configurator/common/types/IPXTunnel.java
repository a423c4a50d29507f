/*
 * Describes an abstract tunnel node whose parent type is Layer3Network and which accepts Interface
 * objects beneath it in the tree. populatePropertySet builds six single-field property groups with
 * their defaults, and getHelpText maps dotted GROUP.FIELD keys to help strings. validate receives
 * a dotted property name; when the encapsulation changes, it sets or clears flag 2 on the key and
 * checksum fields. For every name, it then stores the set through PropertySetService.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;

import java.util.Vector;

public final class IPXTunnel extends NsConfigurableObject
   implements IPXTunnelConstants {

   /**
    * inheritsFrom hands back this one static array, so every instance reports the same single
    * parent type.
    */
   private static final Class[] baseClasses = new Class[] {
      Layer3Network.class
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

   return "icons/ipxtunnel.gif";

}
/**
 * This is the default text for this element in the tree
 */
public String getDefaultText() {

   return "IPX Tunnel Helper";

}
/**
 * Add to the accepts vector to determine what this object will accept
 */
public void populateAcceptsVector(java.util.Vector vec) {

   // The accepted type is named by a class-name string, so the compiler does not check it if the
   // Interface class is moved or renamed.
   vec.addElement(new AcceptsObject("com.jalrilor.configurator.common.types.Interface", -1, 0, 32));

}
/**
 * This is an abstract or descriptive string to give the user an idea of what kind of data is attached
 */
public String getHelpText(int defaultGroup, String propName) {

    // Each test matches only the full dotted key, so a bare group name such as "IPX_NETWORK" falls
    // through to null; a null propName throws NullPointerException on the first equals.
    if (propName.equals(ENCAPSULATION__ENCAPSULATION))
        return "Specifies the encapsulation mode for this tunnel.  aurp - AppleTalk Update Routing Protocol.  cayman - Cayman TunnelTalk AppleTalk.  dvmrp - Distance Vector Multicast Routing Protocol - eon EON-compatible CLNS tunnel.  gre ip - Generic route encapsulation over IP.  nos - KA9Q/NOS";

    if (propName.equals(IPX_NETWORK__IPX_NETWORK))
        return "Enter the IPX network number of this tunnel.";

    if (propName.equals(TUNNEL_CHECKSUM__TUNNEL_CHECKSUM))
        return "Enables checksum on packets for this tunnel.";

    if (propName.equals(TUNNEL_KEY__TUNNEL_KEY))
        return "Assign a key to this tunnel.  Available only with gre ip encapsulation.";

    if (propName.equals(TUNNEL_MTU__TUNNEL_MTU))
        return "Maximum Transmission Unit (maximum packet size) for this tunnel in bytes.";

    if (propName.equals(TUNNEL_SEQUENCE_DATAGRAMS__TUNNEL_SEQUENCE_DATAGRAMS))
        return "If enabled, datagrams that arrive at either end of the tunnel will be discarded.";

    return null;
}
/**
 * The following method is called to give the object an opportunity to add any properties
 * to itself during object creation.
 */
public void populatePropertySet(PropertySet propset) {

    Vector v = new Vector();
    // The upper bound needs a long literal because it is above Integer.MAX_VALUE.
    NsPropertyField p = new NumericField(IPX_NETWORK, "Number", 16, true, 16, 0, 4294967293L, 0);
    p.unsetFlag(16L);
    v.addElement(p);
    propset.addElement(new NsSingleProperty(IPX_NETWORK, "IPX Network", v));

    // A fresh Vector is required here because the previous one now belongs to the IPX_NETWORK
    // property.
    v = new Vector();
    v.addElement("aurp");
    v.addElement("cayman");
    v.addElement("dvmrp");
    v.addElement("eon");
    v.addElement("gre ip");
    v.addElement("nos");
    // The default "gre ip" must match, character for character, the string that validate compares
    // against.
    p = new NsChoicePropertyField(ENCAPSULATION, "Encapsulation", v, "gre ip");
    propset.addElement(new NsSingleProperty(ENCAPSULATION, "Encapsulation", p));

    p = new NumericField(TUNNEL_KEY, "Key Number", 10, false, 0, 0, 4294967295L, 16L);
    propset.addElement(new NsSingleProperty(TUNNEL_KEY, "ID Key", p));

    p = new NsBooleanPropertyField(TUNNEL_CHECKSUM, "Enabled", "false");
    propset.addElement(new NsSingleProperty(TUNNEL_CHECKSUM, "Enable Checksum on packets", p));

    p = new NsBooleanPropertyField(TUNNEL_SEQUENCE_DATAGRAMS, "Enabled", "false");
    propset.addElement(new NsSingleProperty(TUNNEL_SEQUENCE_DATAGRAMS, "Sequence Datagrams", p));

    p = new NumericField(TUNNEL_MTU, "Bytes", 10, true, 1500, 64, 65535, 0);
    propset.addElement(new NsSingleProperty(TUNNEL_MTU, "MTU (in bytes)", p));

    propset.unsetFlag(1L);
}
public boolean validate(String groupPlusProperty, int group, PropertySet propertySet, NsKey key)
{
    // Stays false unless the encapsulation changed, so only that change reports the set as dirty.
    boolean propSetDirty = false;

    // A change to the network number needs no extra handling, but it still reaches the store call
    // below.
    if (groupPlusProperty.equals(IPX_NETWORK__IPX_NETWORK)) {
    }
    else if (groupPlusProperty.equals(ENCAPSULATION__ENCAPSULATION))
    {
        // key and checksum are only available with gre ip encapsulation
        propSetDirty = true;
        // Example: "gre ip" clears flag 2 on the key and checksum fields, while "dvmrp" or any
        // other choice sets it on both.
        String encapsulation = propertySet.getValue(ENCAPSULATION__ENCAPSULATION);
        if (encapsulation.equals("gre ip")) {
            propertySet.unsetFlag(TUNNEL_KEY__TUNNEL_KEY, 2L);
            propertySet.unsetFlag(TUNNEL_CHECKSUM__TUNNEL_CHECKSUM, 2L);
        }
        else {
            propertySet.setFlag(TUNNEL_KEY__TUNNEL_KEY, 2L);
            propertySet.setFlag(TUNNEL_CHECKSUM__TUNNEL_CHECKSUM, 2L);
        }
    }

    // Runs for every property name, including ones that match neither branch, so each validate
    // call writes the set back under the given key.
    PropertySetService.getCurrent().setPropertySet(propertySet, key);
    return propSetDirty;
}
}
