package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.PropertySet;

public final class DeviceATMNetworkProtocol extends NsConfigurableObject

    implements  DeviceATMNetworkProtocolConstants {

  public DeviceATMNetworkProtocol() {}

  /**
   * Resolved once during static initialization. The cache field below must keep having no
   * initializer, because one would run after this line and reset it to null.
   */
  private static final Class[] baseClasses =  {(DeviceATMNetworkProtocol.deviceNetworkProtocolClass==null? (DeviceATMNetworkProtocol.deviceNetworkProtocolClass=classForName("com.jalrilor.configurator.common.types.DeviceNetworkProtocol")):DeviceATMNetworkProtocol.deviceNetworkProtocolClass)};

  static Class deviceNetworkProtocolClass;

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
      String help = null;

      return help;
  }

    public void populatePropertySet(PropertySet set) {
        
    }
       /**
        * Wraps the checked ClassNotFoundException in NoClassDefFoundError so a static initializer
        * can call it. A missing class then fails class initialization.
        */
       static Class classForName (String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
