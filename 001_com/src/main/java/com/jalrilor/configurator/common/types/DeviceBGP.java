package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.PropertySet;

public final class DeviceBGP extends NsConfigurableObject

    implements DeviceBGPConstants {

  public DeviceBGP() {
  }

  /**
   * The single base type is resolved by name at class initialization. The cache field declared
   * below has no initializer, so it keeps the value stored here.
   */
  private static final Class[] baseClasses = {
      (DeviceBGP.deviceIPRoutingProtocolClass == null ?
       (DeviceBGP.deviceIPRoutingProtocolClass = classForName(
           "com.jalrilor.configurator.common.types.DeviceIPRoutingProtocol")) :
       DeviceBGP.deviceIPRoutingProtocolClass)};

  static Class deviceIPRoutingProtocolClass;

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

  /**
   * Turns ClassNotFoundException into an Error so static initialization can use it without a
   * checked exception.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

}
