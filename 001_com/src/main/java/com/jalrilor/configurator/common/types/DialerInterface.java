/*
 * Abstract dialer type that names Interface as its base through inheritsFrom and sets a "Dialer"
 * label and a serial-interface icon. It adds no properties or help text of its own.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class DialerInterface extends NsConfigurableObject implements DialerInterfaceConstants
{
  public Class[] inheritsFrom() { return baseClasses; }
  private static final Class[] baseClasses = new Class[] {
    Interface.class
  };
  
  public String getDefaultText() { return "Dialer"; }
  
  public String getDefaultIcon() { return "icons/serial_interface.gif"; }
  
  public boolean isAbstract() { return true; }
}
