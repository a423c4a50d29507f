/*
 * Holds the MTU property name and its dotted help key.
 */
package com.jalrilor.configurator.common.types;

public abstract interface InterfaceMTUConstants
{
  public static final String MTU = "MTU";
  public static final String MTU__MTU = "MTU.MTU";
}
