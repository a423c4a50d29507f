/*
 * Describes an abstract Token Ring interface type that reports Interface as its base class. It
 * adds one Ring Speed choice property grouped under the label "Token Ring", with help text under
 * RINGSPEED.RINGSPEED.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class TokenRingInterface extends NsConfigurableObject implements TokenRingInterfaceConstants{
  /**
   * One static array is shared by every instance and returned by inheritsFrom.
   */
  private static final Class [ ] baseClasses = { Interface.class };

  public TokenRingInterface() {
    super();
  }
  public Class [ ] inheritsFrom() {
    return baseClasses;
  }
  public boolean isAbstract () {return true;}
  public String getDefaultIcon() {
    return "icons/token_ring_interface.gif";
  }
  public String getDefaultText() {
    return "Token Ring";
  }
  public String getHelpText(int curInstance, String fieldName) {
  // Only the ring speed has help here; any other name returns null.
  if (fieldName.equals(RINGSPEED__RINGSPEED)) {
    return "Specify the ring speed (Mbps).";
  }
  return null;
  }
  public void populatePropertySet(PropertySet props) {
    final String TOKENRING  = "Token Ring";

   // RingSpeed[1:1]
      {
        final Vector vChoices = new Vector();
        // The first choice is the empty string, and the default passed below is that same entry
        // rather than 4 or 16.
        vChoices.addElement("");
        vChoices.addElement("4");
        vChoices.addElement("16");
        props.addElement(new NsSingleProperty(RINGSPEED,   // field name as defined in the field names
                       "Ring Speed",
                       new NsChoicePropertyField(RINGSPEED,
                                               "Ring speed",
                                               vChoices,
                                               "",
                                               0L),
                      TOKENRING));
      }
}
  
}
