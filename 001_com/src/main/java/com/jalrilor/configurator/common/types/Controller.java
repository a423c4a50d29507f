/*
 * Describes a T1/E1 controller as an abstract configurable object: it supplies a default icon and
 * label, help text looked up by key, and the list of editable properties. populatePropertySet
 * appends properties to the given set in a fixed order: status, controller type, description, slot
 * and port, line code, framing, loopback and clock source. The last two go in the "Advanced" group
 * and the rest in the unnamed general group. Each help key joins a property id and one of its
 * field ids with a dot, matching the pairs built here.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class Controller extends NsConfigurableObject implements ControllerConstants {

  public boolean isAbstract() {
    return true;
  }

  public String getDefaultIcon() {
    return "icons/t1.gif";
  }

  public String getDefaultText() {
    return "T1/E1 Controller";
  }

  /**
   * The help text depends only on key, never on objectId. The key is tested against the dotted
   * constants in turn and the first match wins; an unmatched key returns null. Because key.equals
   * is called on it, key must not be null.
   */
  public String getHelpText(int objectId, String key) {
    String help = null;
    if (key.equals(CLOCK_SOURCE__CLOCK_SOURCE)) help = "Set the t1 line clock source.  Line specifies the t1 line as the clock source.  Internal specifies the controller as the clock source. Line primary  for use on AS5200 only. Line secondary for use on AS5200 only";
    else if (key.equals(CONTROLLER_TYPE__CONTROLLER_TYPE)) help = "The controller type, either t1 or e1";
    else if (key.equals(DESCRIPTION__DESCRIPTION)) help = "A description of this controller.";
    else if (key.equals(ENABLED__ENABLED)) help = "Enable this controller.";
    else if (key.equals(FRAMING__FRAMING)) help = "Specify the frame type for the t1 or e1 line. sf Super Frame valid on t1 only. esf Extend Super Frame valid on t1 only. crc4 CRC4 frame type valid on e1 only. no-crc4 valid on e1 only. australia Frame type specific to Australia, valid on e1 only.";
    else if (key.equals(INTERFACE_NUMBER__INTERFACE_NUMBER)) help = "The interface port number.";
    else if (key.equals(INTERFACE_NUMBER__SLOT_NUMBER)) help = "The interfaces slot number. Devices of the 7000 family have slot numbers.";
    else if (key.equals(LINECODE__LINECODE)) help = "Specify the line code type for the t1 or e1 line.  ami  Alternate Mark Inversion. Valid on t1 or e1.  b8zs valid only on t1.  hdb3 High Density BiPolar 3 valid only on e1.";
    else if (key.equals(LOOPBACK__ENABLED)) help = "Set the interface to loopback mode. Useful in diagnosing equipment malfunctions.";
    return help;
  }

  public void populatePropertySet(PropertySet set) {
    // The group name labels where each property is placed: the empty string is the general group
    // and "Advanced" holds loopback and clock source.
    final String GENERAL = "";
    final String ADVANCED="Advanced";
    Vector elems, elems1;
    elems1 = new Vector();
    elems = new Vector();
    // Only this first property is built without a group argument, unlike every later one.
    NsSingleProperty
    f = new NsSingleProperty(ENABLED, "Status",
                             new NsBooleanPropertyField(ENABLED, "Enabled", "true"));
    set.addElement(f);

    // A new Vector is made for each choice list, so later additions never reach a list already
    // given to an earlier field.
    elems = new Vector(2);
    elems.addElement("t1");
    elems.addElement("e1");
    f = new NsSingleProperty(CONTROLLER_TYPE,
    						 "Controller Type",
                             new NsChoicePropertyField(CONTROLLER_TYPE,
                                                       "Contorller Type", elems,
                                                       "t1"), GENERAL);
    set.addElement(f);

    f = new NsSingleProperty(DESCRIPTION, "Description",
                             new NsTextPropertyField(DESCRIPTION,
                                                     "Description", ""));
    set.addElement(f);
    // Slot and port become two fields of one property whose id is INTERFACE_NUMBER, which gives
    // help keys INTERFACE_NUMBER.SLOT_NUMBER and INTERFACE_NUMBER.INTERFACE_NUMBER.
    elems1 = new Vector();
    elems1.addElement(new NumericField(SLOT_NUMBER,
                                       "Slot Number", 10, false, 0, 0, 12, 16));
    elems1.addElement(new NumericField(INTERFACE_NUMBER, "Port Number", 10,
                                       true, 0, 0, 1, 0));
    f = new NsSingleProperty(INTERFACE_NUMBER,
                             "Controller Slot and Port", elems1, GENERAL);
    set.addElement(f);

    elems = new Vector(3);
    elems.addElement("ami");
    elems.addElement("b8zs");
    elems.addElement("hdb3");
    f = new NsSingleProperty(LINECODE,
							 "LineCode Type",
                             new NsChoicePropertyField(LINECODE,
                                                       "LineCode Type", elems,
                                                       "ami"), GENERAL);
    set.addElement(f);
    // Frame types for both line kinds are offered together with "sf" as the default; the help
    // text, not this list, states which types apply to t1 and which to e1.
    elems = new Vector(5);
    elems.addElement("sf");
    elems.addElement("esf");
    elems.addElement("crc4");
    elems.addElement("no-crc4");
    elems.addElement("australia");

    f = new NsSingleProperty(FRAMING,
							 "Frame Type",
                             new NsChoicePropertyField(
	    FRAMING, "Frame Type", elems, "sf"), GENERAL);
    set.addElement(f);
    // The loopback property reuses ENABLED as its field id, which makes its help key
    // LOOPBACK.ENABLED; it starts as "false".
    set.addElement(
        new NsSingleProperty(LOOPBACK, "Loopback mode",
                             new NsBooleanPropertyField(
        ENABLED, "Enabled", "false"), ADVANCED));

    elems = new Vector(2);
    elems.addElement("line");
    elems.addElement("line primary");
    elems.addElement("line secondary");
    elems.addElement("internal");
    set.addElement(
        new NsSingleProperty(CLOCK_SOURCE, "Clock Source",
                             new NsChoicePropertyField(
        CLOCK_SOURCE, "Clock Source", elems, ""), ADVANCED));
  }

}
