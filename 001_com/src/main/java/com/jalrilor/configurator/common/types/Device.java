/*
 * Describes an abstract network device with a router icon. It defines one property, the system
 * hostname, and gives help text for the model and system-name keys from DeviceConstants.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.HostnameField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class Device extends NsConfigurableObject

    implements DeviceConstants {

  public Device() {
  }

  public String getDefaultText() {
    return "Device";
  }

  public String getDefaultIcon() {
    return "icons/router.gif";
  }

  /**
   * Returns null for any key other than MODEL.MODEL and SYSTEM.NAME; key must not be null.
   */
  public String getHelpText(int objectId, String key) {
    String help = null;

    if (key.equals(MODEL__MODEL)) {
      help =
          "Specify a model number for this Device.  This field is not required, but if specified will allow for the provision of proper defaults.";
    }
    else if (key.equals(SYSTEM__NAME)) {
      help =
          "Specifies the name (hostname) of this system(device).";
    }
    return help;
  }

  public boolean isAbstract() {
    return true;
  }

  public void populatePropertySet(PropertySet set) {

    Vector fields = new Vector();
    // The literal "NAME" equals DeviceConstants.NAME, so the help key for this field is
    // SYSTEM.NAME.
    fields.addElement(new HostnameField("NAME", "System Name/Hostname", "", 0));
    NsSingleProperty
        property = new NsSingleProperty(SYSTEM, "System Name/Hostname", fields);
    set.addElement(property);
  }
}
