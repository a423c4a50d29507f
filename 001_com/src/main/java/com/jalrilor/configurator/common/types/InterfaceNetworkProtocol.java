/*
 * Abstract type whose inheritsFrom names NetworkProtocol as its only base; it overrides nothing
 * else but isAbstract.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class InterfaceNetworkProtocol
extends NsConfigurableObject
implements InterfaceNetworkProtocolConstants
{
  private static final Class[] baseClasses =
  {
    NetworkProtocol.class
  };

  public Class[] inheritsFrom()
  {
    return baseClasses;
  }

  public boolean isAbstract()
  {
    return true;
  }
}
