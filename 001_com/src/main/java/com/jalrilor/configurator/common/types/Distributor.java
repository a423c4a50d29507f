/*
 * Abstract configurable type that overrides only isAbstract, with no base classes, label, icon or
 * properties.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class Distributor extends NsConfigurableObject implements DistributorConstants
{
  public boolean isAbstract() { return true; }
}
