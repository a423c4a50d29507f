/*
 * Describes an abstract ATM network protocol that has no properties or help text of its own. It
 * declares DeviceNetworkProtocol as its base through inheritsFrom.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.PropertySet;

public final class DeviceATMNetworkProtocol extends NsConfigurableObject

    implements  DeviceATMNetworkProtocolConstants {

  public DeviceATMNetworkProtocol() {}

  /**
   * The shared static array is returned directly by inheritsFrom.
   */
  private static final Class[] baseClasses =  {DeviceNetworkProtocol.class};

  public Class[] inheritsFrom() {
    return baseClasses;
  }

  public String getDefaultText() {
    return "ATM";
  }

  public boolean isAbstract() {
    return true;
  }

  public String getHelpText(int objectId, String key) {
      return null;
  }

    public void populatePropertySet(PropertySet set) {
        
    }

}
