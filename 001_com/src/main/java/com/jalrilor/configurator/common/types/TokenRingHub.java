/*
 * Gives an abstract hub type a fixed label and router icon, and defines no properties or help text
 * itself.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class TokenRingHub
                        extends NsConfigurableObject
                        implements TokenRingHubConstants {
  public String getDefaultText () {
    return "Token Ring Hub";
  }
  public String getDefaultIcon () {
    return "icons/router.gif";
  }
  public boolean isAbstract () {return true;}
}
