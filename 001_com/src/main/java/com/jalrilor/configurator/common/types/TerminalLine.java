/*
 * Describes an abstract terminal line type with three numeric properties: line number, line
 * timeout and screen length. Each has help text keyed by the dotted names from
 * TerminalLineConstants. Line number and screen length wrap a single NumericField directly, while
 * the timeout wraps a Vector that holds one field.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class TerminalLine extends NsConfigurableObject implements TerminalLineConstants {
  public TerminalLine() {
  }

  public boolean isAbstract() {
    return true;
  }

  public String getDefaultIcon() {
    return "icons/serial_interface.gif";
  }

  public String getHelpText(int curInstance, String fieldName) {
    // Compares only against dotted property.field names. An unmatched name gives null, and a null
    // fieldName throws NullPointerException.
    if (fieldName.equals(LENGTH__LENGTH)) {
      return "The terminal screen length.";
    } else if (fieldName.equals(LINE_NUMBER__LINE_NUMBER)) {
      return "The relative line number of this terminal line.";
    } else if (fieldName.equals(TIMEOUT__EXEC_TIMEOUT_MINUTES)) {
      return "Sets the login timeout in minutes.";
    }

    return null;
  }

  public void populatePropertySet(PropertySet props) {
    final String S_LINE = "Line";

    // Line Number [1:1]
    props.addElement(new NsSingleProperty(LINE_NUMBER, // field name as defined in the field names
                                          "Line Number",
                                          new NumericField(
                                                  LINE_NUMBER,
                                                  "Relative Line Number", 10,
                                                  true, 0, 0, 8L, 0L)));

    // Timeout [0:1]
    {
      final Vector vProperties = new Vector(2);
      // The exec timeout field sits inside the TIMEOUT property, which gives the help key
      // TIMEOUT.EXEC_TIMEOUT_MINUTES; the other two properties reuse their own name as the field
      // name.
      vProperties.addElement(new NumericField(EXEC_TIMEOUT_MINUTES,
                                              "Exec Timeout Minutes", 10, true,
                                              10, 0, 71582, 0));
      props.addElement(new NsSingleProperty(TIMEOUT, // field name as defined in the field names
                                            "Line Timeout", vProperties));

    }

    // Screen Length [0:1]
    props.addElement(new NsSingleProperty(LENGTH, "Screen Length",
                                          new NumericField(LENGTH,
            "Length", 10, true, 24, 0, 512, 0L), S_LINE));

  }
}
