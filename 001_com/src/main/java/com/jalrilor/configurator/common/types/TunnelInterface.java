/*
 * Describes an abstract tunnel interface type whose base class is Interface. It has six
 * properties, each grouped under "Tunnel": source, destination, encapsulation mode, key, checksum
 * and sequenced datagrams. When the mode or the source type changes, validate sets or clears flag
 * 2L on the fields that depend on it and then passes the property set to the current
 * PropertySetService. For this reason the choice strings built in populatePropertySet are tied to
 * the strings compared in validate.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.HostnameORAddressField;
import com.jalrilor.configurator.common.IPAddressField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;

import java.util.Vector;

public final class TunnelInterface extends NsConfigurableObject implements TunnelInterfaceConstants{

  private static final Class [ ] baseClasses = { Interface.class };

  public TunnelInterface() {
    super();
  }

  public Class [ ] inheritsFrom() {
    return baseClasses;
  }

  public boolean isAbstract() {
    return true;
  }

  public String getDefaultText() {
    return "Tunnel";
  }

  public String getDefaultIcon() {
    return "icons/serial_interface.gif";
  }

  public String getHelpText(int curInstance, String fieldName) {

    // Help keys are dotted property.field names. The source type returns an empty string rather
    // than null, so it is a known field with no text, while unmatched names give null.
    if (fieldName.equals(TUNNEL_CHECKSUM__ENABLED)) {
      return "Enables Checksum on packets for this Tunnel.";
    }
    else if (fieldName.equals(TUNNEL_DEST__TUNNEL_DEST)) {
      return "The destination Hostname or IP Address for this Tunnel.";
    }
    else if (fieldName.equals(TUNNEL_KEY__TUNNEL_KEY)) {
      return "Assign a key to this Tunnel.  Valid only with Encapsulation mode gre.";
    }
    else if (fieldName.equals(TUNNEL_MODE__TUNNEL_MODE)) {
      return "The Encapsulation mode for this Tunnel.";
    }
    else if (fieldName.equals(TUNNEL_SEQ_DATAGRAMS__ENABLED)) {
      return "Drop datagrams that arrive out of order.";
    }
    else if (fieldName.equals(TUNNEL_SOURCE__INTERFACE)) {
      return "The source interface for this Tunnel.";
    }
    else if (fieldName.equals(TUNNEL_SOURCE__IP_ADDRESS)) {
      return "The source address for this Tunnel.";
    }
    else if (fieldName.equals(TUNNEL_SOURCE__SOURCE_TYPE)) {
      return "";
    }
    return null;
  }

  public void populatePropertySet(PropertySet props) {
    final String S_TUNNEL = "Tunnel";

    {
      // Three fields share this one property: the selector and the two alternatives that validate
      // switches between.
      Vector vProperties = new Vector(3);

      Vector vChoices = new Vector(2);
      vChoices.addElement("IP address");
      vChoices.addElement("Interface");

      // These field names are literals rather than constants; keep them in step with the
      // TUNNEL_SOURCE__ names that getHelpText and validate compare.
      vProperties.addElement(new NsChoicePropertyField("SOURCE_TYPE",
          "Source Type", vChoices,
          "IP address"));

      // The IP field starts with 16L and the interface field with 2L, which is the flag validate
      // puts on the interface field when the source type is "IP address", the default above.
      vProperties.addElement(new IPAddressField("IP_ADDRESS", "Source IP Address", "", 16L));

      vProperties.addElement(new NsTextPropertyField("INTERFACE", "Source Interface", "", 2L));

      props.addElement(new NsSingleProperty(TUNNEL_SOURCE, "Source", vProperties, S_TUNNEL));
    }

    props.addElement(new NsSingleProperty(TUNNEL_DEST, "Destination",
                                          new HostnameORAddressField(
                                                  TUNNEL_DEST,
                "Hostname or IP Address", "")
        ,S_TUNNEL));

    {
      Vector vChoices = new Vector(6);

      vChoices.addElement("aurp");
      vChoices.addElement("cayman");
      vChoices.addElement("dvmrp");
      vChoices.addElement("eon");
      // The text "gre ip" is compared exactly in validate and is also the default below, so
      // renaming this choice means changing both.
      vChoices.addElement("gre ip");
      vChoices.addElement("nos");

      props.addElement(new NsSingleProperty(TUNNEL_MODE, "Encapsulation Mode",
                                            new NsChoicePropertyField(
                                                    TUNNEL_MODE,
          "Encapsulation Mode",
          vChoices,
          "gre ip")
          ,S_TUNNEL));
    }
    {
      // The key starts with 16L, not 2L, which fits the default mode "gre ip", for which validate
      // clears 2L on the key and on the checksum.
      props.addElement(new NsSingleProperty(TUNNEL_KEY, "ID Key", 
                                            new NumericField(
                                                    TUNNEL_KEY,
        "Key Number", 10, false, 0, 0, 4294967295L, 16L)
        ,S_TUNNEL));
    }

    {
      // Checksum and sequence datagrams both name their field "ENABLED"; they stay distinct
      // because each sits in its own property, so their dotted names differ.
      props.addElement(new NsSingleProperty(TUNNEL_CHECKSUM, "Enable Checksum on packets", 
                                            new NsBooleanPropertyField(
                                                    "ENABLED",
          "Enabled", "false")
        ,S_TUNNEL));
    }
    {
      props.addElement(new NsSingleProperty(TUNNEL_SEQ_DATAGRAMS,
                                            "Sequence Datagrams",
                                            new NsBooleanPropertyField(
                                                    "ENABLED",
          "Enabled", "false")
        ,S_TUNNEL));
    }
  }


  /**
   * Returns true only when cfgName is the mode name or the source-type name; for any other field
   * no flag changes, but the set is still passed on. For example, setting the mode to "eon" sets
   * 2L on the key and the checksum and returns true, and switching back to "gre ip" clears both.
   */
  public boolean validate(String cfgName, int inst, PropertySet pset, NsKey key) {
    // Toggles flag 2 on the dependent fields according to the selected mode or source type.

    boolean sucess = false;
    String s;

    if (cfgName.equals(TUNNEL_MODE__TUNNEL_MODE)) {

      sucess = true;
      s = pset.getValue(TUNNEL_MODE__TUNNEL_MODE);

      if (s.equals("gre ip")) {
        pset.unsetFlag(TUNNEL_KEY__TUNNEL_KEY, 2L);
        pset.unsetFlag(TUNNEL_CHECKSUM__ENABLED, 2L);
      }
      else {
        pset.setFlag(TUNNEL_KEY__TUNNEL_KEY, 2L);
        pset.setFlag(TUNNEL_CHECKSUM__ENABLED, 2L);
      }
    }
    else if (cfgName.equals(TUNNEL_SOURCE__SOURCE_TYPE)) {

      sucess = true;
      s = pset.getValue(TUNNEL_SOURCE__SOURCE_TYPE);

      // After this branch, exactly one of the two source fields carries 2L.
      if (s.equals("IP address")) {
        pset.unsetFlag(TUNNEL_SOURCE__IP_ADDRESS, 2L);
        pset.setFlag(TUNNEL_SOURCE__INTERFACE, 2L);
      }
      else {
        pset.setFlag(TUNNEL_SOURCE__IP_ADDRESS, 2L);
        pset.unsetFlag(TUNNEL_SOURCE__INTERFACE, 2L);
      }
    }

    // Runs on every call, whether or not a name matched, and only after the flag changes above.
    PropertySetService.getCurrent().setPropertySet(pset, key);
    return sucess == true;
  }
}
