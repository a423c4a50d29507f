/*
 * Declares an abstract access policy type shown with the access control icon, with no properties
 * or default text of its own.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class AccessPolicy extends NsConfigurableObject implements AccessPolicyConstants
{

	public String getDefaultIcon()
	{
		return "icons/access_control.gif";
	}
  public boolean isAbstract()
  {
    return true;
  }
}
