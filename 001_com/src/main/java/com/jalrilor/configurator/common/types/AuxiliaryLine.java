/*
 * Declares an abstract auxiliary line type labelled "Auxiliary Line", with no properties or icon
 * of its own.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class AuxiliaryLine extends NsConfigurableObject
{

  public String getDefaultText()
  {
    return "Auxiliary Line";
  }
  public boolean isAbstract()
  {
    return true;
  }
}
