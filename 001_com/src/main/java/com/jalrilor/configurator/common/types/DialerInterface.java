package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class DialerInterface extends NsConfigurableObject implements DialerInterfaceConstants
{
  public Class[] inheritsFrom() { return baseClasses; }
  /**
   * The Interface class is looked up by name once, while this class initializes. If it is missing,
   * NoClassDefFoundError is thrown and this class cannot be used.
   */
  private static final Class[] baseClasses = new Class[] {
    DialerInterface.interfaceClass==null
      ? (DialerInterface.interfaceClass=loadClass("com.jalrilor.configurator.common.types.Interface"))
      : DialerInterface.interfaceClass
  };
  
  public String getDefaultText() { return "Dialer"; }
  
  public String getDefaultIcon() { return "icons/serial_interface.gif"; }
  
  public boolean isAbstract() { return true; }

  static Class loadClass(String classname) {
    try { return Class.forName(classname); }
    catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
  }
  static Class interfaceClass;
}
