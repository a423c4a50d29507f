/*
 * Describes an interface MTU setting as one numeric property named MTU whose single field is also
 * named MTU, so its help key is "MTU.MTU". getHelpText returns null for any other name, and
 * isAbstract reports true.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

public final class InterfaceMTU
extends NsConfigurableObject
implements InterfaceMTUConstants
{
  public boolean isAbstract()
  {
    return true;
  }

  public String getHelpText(int theInstance, String theFieldName)
  {
    String helpText = null;
    if (theFieldName.equals("MTU.MTU"))
    {
      helpText = "Specifies the largest frame (Maximum Transmission Unit), in bytes, that the router can send on this line.";
    }
    return helpText;
  }

  public void populatePropertySet(PropertySet thePropertySet)
  {
    // Unlike the other numeric fields in these types, this one passes true and 1600 as its fourth
    // and fifth arguments.
    NumericField tField = new NumericField("MTU", "MTU", 10, true, 1600L, 3L, 4608L, 0L);
    thePropertySet.addElement(new NsSingleProperty("MTU", "MTU", tField, ""));
  }
}
