package com.jalrilor.configurator.common;

import java.io.Serializable;

/*********************************************************************
 * Holds a description and the property set of a password panel.
 ********************************************************************/
public class PasswordPanel implements Serializable
{
  /*******************************************************************
  * Creates a new instance of PasswordPanel
  ******************************************************************/
  public PasswordPanel(PropertySet propSet, String desc)
  {
    // Keeps both references as given. The property set is shared with the caller, not copied.
    _description = desc;

    _propertySet = propSet;
  }

  public String getDescription()
  {
    return(_description);
  }

  public PropertySet getPropertySet()
  {
    return(_propertySet);
  }

  private String _description;

  private PropertySet _propertySet;

}
