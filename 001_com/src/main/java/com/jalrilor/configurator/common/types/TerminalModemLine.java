/*
 * Describes an abstract modem line type with two choice properties, transmit baud rate and stop
 * bits. Both pass S_LINE, and each has help text under its dotted name.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class TerminalModemLine extends NsConfigurableObject implements TerminalModemLineConstants{
  public TerminalModemLine() {
  }
  public boolean isAbstract(){return true;}
  /**
   * An unmatched name returns null, and a null fieldName throws NullPointerException at the first
   * comparison.
   */
  public String getHelpText(int curInstance, String fieldName) {
    if (fieldName.equals(STOPBITS__STOPBITS)) {
      return "The number of stop bits transmitted per byte.";
    } else if (fieldName.equals(TX_SPEED__TX_SPEED)) {
      return "The transmitting baud rate for this port.";
    } 
    
    return null;
  }
  public void populatePropertySet(PropertySet props) {
    final String S_LINE = "Line";
    
    // Tx_Speed [1:1]
    {
      // The capacity of 17 equals the number of rates added below, so the Vector does not need to
      // grow unless another rate is added.
      final Vector vChoices = new Vector(17);
      // Rates are stored as strings in ascending order, and the default "9600" given below matches
      // one of these entries by exact text.
      vChoices.addElement("50");
      vChoices.addElement("75");
      vChoices.addElement("110");
      vChoices.addElement("134");
      vChoices.addElement("150");
      vChoices.addElement("200");
      vChoices.addElement("300");
      vChoices.addElement("600");
      vChoices.addElement("1050");
      vChoices.addElement("1200");
      vChoices.addElement("1800");
      vChoices.addElement("2000");
      vChoices.addElement("2400");
      vChoices.addElement("4800");
      vChoices.addElement("9600");
      vChoices.addElement("19200");
      vChoices.addElement("38400");
      props.addElement(new NsSingleProperty(TX_SPEED,   // field name as defined in the field names
        "Transmitting baud rate",
        new NsChoicePropertyField(
          TX_SPEED,
          "Baud rate",
          vChoices,
          "9600",
          0L),
        S_LINE));
    }

    // Stopbits [1:1]
    {
      // Stop bits are stored as strings, which lets the fractional "1.5" sit beside the whole
      // numbers; the default "2" is the last entry.
      final Vector vChoices = new Vector(3);
      vChoices.addElement("1");
      vChoices.addElement("1.5");
      vChoices.addElement("2");

      props.addElement(new NsSingleProperty(STOPBITS, // field name as defined in the field names
                                            "Stopbits",
                                            new NsChoicePropertyField(
                                                    STOPBITS,
                                                    "Stopbits", vChoices, "2", 0L),
                                            S_LINE));
    }

  }
  }
