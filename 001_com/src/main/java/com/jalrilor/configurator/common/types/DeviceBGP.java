/*
 * Describes an abstract BGP routing protocol, labelled "BGP", with an empty property set. It names
 * DeviceIPRoutingProtocol as its base through inheritsFrom.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.PropertySet;

public final class DeviceBGP extends NsConfigurableObject

    implements DeviceBGPConstants {

  public DeviceBGP() {
  }

  /**
   * A single static array is shared by every call to inheritsFrom.
   */
  private static final Class[] baseClasses = {
      DeviceIPRoutingProtocol.class};

  public Class[] inheritsFrom() {
    return baseClasses;
  }

  public String getDefaultText() {
    return "BGP";
  }

  public void populatePropertySet(PropertySet set) {}

  public boolean isAbstract() {
    return true;
  }

}
