package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Declares no properties of its own; it only marks itself abstract and names NetworkProtocol as
 * its base type.
 */
public final class InterfaceNetworkProtocol
extends NsConfigurableObject
implements InterfaceNetworkProtocolConstants
{
  static Class networkProtocolClass;

  /**
   * Resolved during class initialization; a missing NetworkProtocol class makes this class fail
   * with NoClassDefFoundError.
   */
  private static final Class[] baseClasses =
  {
    (networkProtocolClass == null) ? (networkProtocolClass = loadClass("com.jalrilor.configurator.common.types.NetworkProtocol")) : InterfaceNetworkProtocol.networkProtocolClass
  };

  public Class[] inheritsFrom()
  {
    return baseClasses;
  }

  public boolean isAbstract()
  {
    return true;
  }

  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      NoClassDefFoundError err = new NoClassDefFoundError(e.getMessage());
      throw err;
    }
  }
}
