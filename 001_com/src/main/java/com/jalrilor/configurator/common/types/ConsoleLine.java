/*
 * Declares an abstract console line type labelled "Console Line", with no properties or icon of
 * its own.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class ConsoleLine extends NsConfigurableObject
{

  public String getDefaultText()
  {
    return "Console Line";
  }
  public boolean isAbstract()
  {
    return true;
  }
}
