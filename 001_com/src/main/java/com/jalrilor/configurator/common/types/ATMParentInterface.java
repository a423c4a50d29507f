/*
 * Describes an abstract ATM interface type that inherits from Interface and shows the label "ATM"
 * with the atm icon; it adds no properties of its own and returns no help text for any property.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.PropertySet;

public final class ATMParentInterface extends NsConfigurableObject implements ATMParentInterfaceConstants
{
	private static final Class[] baseClasses = {
		Interface.class
	};

	public Class[] inheritsFrom()
	{
		return baseClasses;
	}

	public boolean isAbstract()
	{
		return true;
	}

	public String getDefaultText()
	{
		return "ATM";
	}

	public String getDefaultIcon()
	{
		return "icons/atm.gif";
	}

  public void populatePropertySet(PropertySet aSet)
  {
  }


  public String getHelpText(int context, String propertyName)
  {
    return null;
  }

}
