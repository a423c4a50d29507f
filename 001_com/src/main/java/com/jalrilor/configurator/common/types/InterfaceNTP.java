/*
 * Describes interface NTP broadcast settings: populatePropertySet adds a send property with an
 * enabled flag and a version, plus a receive property with only an enabled flag, both in the
 * "Network Time Protocol" group. When the send flag changes, validate sets or clears flag 2 on the
 * version field and then stores the set through the current PropertySetService. getHelpText
 * answers three dotted keys and returns null for any other.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;

import java.util.Vector;

public final class InterfaceNTP
extends NsConfigurableObject
implements InterfaceNTPConstants
{
  private static final Class[] baseClasses =
  {
    ManagementProtocol.class
  };

  protected String ntpGroup = "Network Time Protocol";

  public Class[] inheritsFrom()
  {
    return baseClasses;
  }

  public String getDefaultText()
  {
    return "Network Time Protocol";
  }

  public boolean isAbstract()
  {
    return true;
  }

  public String getHelpText(int theInstance, String theFieldName)
  {
    String helpText = null;
    if (theFieldName.equals("NTP_BROADCAST_CLIENT.ENABLED"))
    {
      helpText = "Enable the system to receive Network Time Protocol broadcast packets on this interface.";
    } else if (theFieldName.equals("NTP_BROADCAST.ENABLED"))
    {
      helpText = "Enable this interface to send Network Time Protocol broadcast packets.";
    } else if (theFieldName.equals("NTP_BROADCAST.VERSION"))
    {
      helpText = "The Network Time Protocol version. (Optional). Valid range is 1 to 3.";
    }
    return helpText;
  }

  public void populatePropertySet(PropertySet thePropertySet)
  {
    String theGroup = "Network Time Protocol";
    Vector tFields = new Vector();
    tFields.addElement(new NsBooleanPropertyField("ENABLED", "Enabled", "false", 0L));
    // Only this field passes 18 rather than 0 in its last argument; 18 contains the bit 2 that
    // validate sets and clears.
    tFields.addElement(new NumericField("VERSION", "NTP Version", 10, false, 0L, 1L, 3L, 18L));
    thePropertySet.addElement(new NsSingleProperty("NTP_BROADCAST", "Send NTP Broadcast packets", tFields, theGroup));

    thePropertySet.addElement(new NsSingleProperty("NTP_BROADCAST_CLIENT", "Receive NTP Broadcast packets", new NsBooleanPropertyField("ENABLED", "Enabled", "false", 0L), theGroup));
  }

  /**
   * Returns true only for the send-enabled field and false for every other name. The value must be
   * exactly "true" to clear flag 2 on the version, so "false", "TRUE" or an empty value all set
   * it.
   */
  public boolean validate(String fieldName, int instance, PropertySet thePropertySet, NsKey theCreator)
  {
    boolean result = false;
    if (fieldName.equals("NTP_BROADCAST.ENABLED"))
    {
      result = true;
      if (thePropertySet.getValue("NTP_BROADCAST.ENABLED").equals("true"))
        thePropertySet.unsetFlag("NTP_BROADCAST.VERSION", 2L);
      else {
        thePropertySet.setFlag("NTP_BROADCAST.VERSION", 2L);
      }
    }
    // Runs for every field name and passes theCreator along, so the set is stored even when no
    // flag changed.
    PropertySetService.getCurrent().setPropertySet(thePropertySet, theCreator);
    return result;
  }
}
