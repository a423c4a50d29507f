/*
 * Describes the configurable ISIS settings of an interface as a property set: populatePropertySet
 * appends thirteen properties, each built from one or more typed fields, and getHelpText answers
 * lookups keyed as property name, a dot, then field name. Those keys match the dotted constants in
 * InterfaceISISConstants, which this class implements. inheritsFrom names
 * InterfaceIPRoutingProtocol as the only base, and isAbstract reports true.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class InterfaceISIS
extends NsConfigurableObject
implements InterfaceISISConstants
{
  /**
   * Every call to inheritsFrom hands out this same array rather than a new one.
   */
  private static final Class[] baseClasses =
  {
    InterfaceIPRoutingProtocol.class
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
    return "ISIS";
  }

  /**
   * Looks up help by exact, case-sensitive match on the dotted key, and theInstance is not read.
   * Each of the 24 known keys yields an empty string, while any other name, such as
   * "ISIS_METRIC.FIELD_5", yields null, so a caller can tell a known field without text from an
   * unknown one. A null theFieldName throws NullPointerException at the first equals call.
   */
  public String getHelpText(int theInstance, String theFieldName)
  {
    String helpText = null;
    if (theFieldName.equals("IP_ROUTER_ISIS.FIELD_0"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_ADJACENCY.FIELD_0"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_ADJACENCY.FIELD_1"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_CIRCUIT_TYPE.FIELD_0"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_CSNP_INTERVAL.FIELD_0"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_CSNP_INTERVAL.FIELD_1"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_HELLO_INTERVAL.FIELD_0"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_HELLO_INTERVAL.FIELD_1"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_HELLO_MULTIPLIER.FIELD_0"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_HELLO_MULTIPLIER.FIELD_1"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_LSP_INTERVAL.FIELD_0"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_MESH_GROUP.FIELD_0"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_MESH_GROUP.FIELD_1"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_METRIC.FIELD_0"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_METRIC.FIELD_1"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_METRIC.FIELD_2"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_METRIC.FIELD_3"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_METRIC.FIELD_4"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_PASSWORD.FIELD_0"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_PASSWORD.FIELD_1"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_PRIORITY.FIELD_0"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_PRIORITY.FIELD_1"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_RETRANSMIT_INTERVAL.FIELD_0"))
    {
      helpText = "";
    } else if (theFieldName.equals("ISIS_RETRANSMIT_THROTTLE_INTERVAL.FIELD_0"))
    {
      helpText = "";
    }
    return helpText;
  }

  /**
   * Appends the properties in a fixed order, so the set lists them as written here. Each
   * multi-field property gets a freshly created Vector of fields, and each choice field gets a
   * fresh Vector of choices, so no two properties are handed the same Vector instance.
   */
  public void populatePropertySet(PropertySet thePropertySet)
  {
    // The process tag is a single text field whose initial text is empty.
    thePropertySet.addElement(new NsSingleProperty("IP_ROUTER_ISIS", "Process Tag", new NsTextPropertyField("FIELD_0", "", "", 0L), ""));

    Vector tFields = new Vector();
    tFields.addElement(new NumericField("FIELD_0", "Filter Name", 10, false, 0L, 0L, 127L, 0L));
    tFields.addElement(new NsBooleanPropertyField("FIELD_1", "Match All Areas", "false", 0L));
    thePropertySet.addElement(new NsSingleProperty("ISIS_ADJACENCY", "Adjacency Filter", tFields, ""));

    tFields = new Vector();
    Vector tChoices = new Vector();
    // Every choice list starts with an empty entry, and each choice field passes "" as its value,
    // which matches that first entry.
    tChoices.addElement("");
    // Unlike the per-level lists below, circuit type offers four entries, including the combined
    // level-1-2 and level-2-only.
    tChoices.addElement("level-1");
    tChoices.addElement("level-1-2");
    tChoices.addElement("level-2-only");
    tFields.addElement(new NsChoicePropertyField("FIELD_0", "Adjacency Level(s)", tChoices, "", 0L));
    thePropertySet.addElement(new NsSingleProperty("ISIS_CIRCUIT_TYPE", "Circuit Type", tFields, ""));

    tFields = new Vector();
    tFields.addElement(new NumericField("FIELD_0", "Amount", 10, false, 0L, 0L, 65535L, 0L));
    tChoices = new Vector();
    tChoices.addElement("");
    tChoices.addElement("level-1");
    tChoices.addElement("level-2");
    tFields.addElement(new NsChoicePropertyField("FIELD_1", "Level", tChoices, "", 0L));
    thePropertySet.addElement(new NsSingleProperty("ISIS_CSNP_INTERVAL", "CSNP Interval", tFields, ""));

    tFields = new Vector();
    tFields.addElement(new NumericField("FIELD_0", "Amount", 10, false, 0L, 0L, 65535L, 0L));
    tChoices = new Vector();
    tChoices.addElement("");
    tChoices.addElement("level-1");
    tChoices.addElement("level-2");
    tFields.addElement(new NsChoicePropertyField("FIELD_1", "Level", tChoices, "", 0L));
    thePropertySet.addElement(new NsSingleProperty("ISIS_HELLO_INTERVAL", "Hello Interval", tFields, ""));

    tFields = new Vector();
    // The hello multiplier passes 3 and 1000 in the positions where the interval fields above pass
    // 0 and 65535.
    tFields.addElement(new NumericField("FIELD_0", "Amount", 10, false, 0L, 3L, 1000L, 0L));
    tChoices = new Vector();
    tChoices.addElement("");
    tChoices.addElement("level-1");
    tChoices.addElement("level-2");
    tFields.addElement(new NsChoicePropertyField("FIELD_1", "Level", tChoices, "", 0L));
    thePropertySet.addElement(new NsSingleProperty("ISIS_HELLO_MULTIPLIER", "Hello Multiplier", tFields, ""));

    // LSP interval and mesh group number pass 1 and 4294967295, the largest unsigned 32-bit value,
    // where most other numeric fields here pass 0 and a smaller number.
    thePropertySet.addElement(new NsSingleProperty("ISIS_LSP_INTERVAL", "LSP Transmission Interval", new NumericField("FIELD_0", "", 10, false, 0L, 1L, 4294967295L, 0L), ""));

    tFields = new Vector();
    tFields.addElement(new NumericField("FIELD_0", "Group Number", 10, false, 0L, 1L, 4294967295L, 0L));
    tFields.addElement(new NsBooleanPropertyField("FIELD_1", "Blocking Enabled", "false", 0L));
    thePropertySet.addElement(new NsSingleProperty("ISIS_MESH_GROUP", "Mesh Group", tFields, ""));

    tFields = new Vector();
    // The four metric fields share the same numeric arguments, including 0 and 63, and differ only
    // in name and label.
    tFields.addElement(new NumericField("FIELD_0", "Default Metric", 10, false, 0L, 0L, 63L, 0L));
    tFields.addElement(new NumericField("FIELD_1", "Delay Metric", 10, false, 0L, 0L, 63L, 0L));
    tFields.addElement(new NumericField("FIELD_2", "Expense Metric", 10, false, 0L, 0L, 63L, 0L));
    tFields.addElement(new NumericField("FIELD_3", "Error Metric", 10, false, 0L, 0L, 63L, 0L));
    tChoices = new Vector();
    tChoices.addElement("");
    tChoices.addElement("level-1");
    tChoices.addElement("level-2");
    tFields.addElement(new NsChoicePropertyField("FIELD_4", "Level", tChoices, "", 0L));
    // Metric and, below, authentication are the only properties built as NsMultipleProperty, with
    // 0 and -1 after the fields; every other property here is an NsSingleProperty.
    thePropertySet.addElement(new NsMultipleProperty("ISIS_METRIC", "Metric", tFields, 0, -1, ""));

    tFields = new Vector();
    // The password is a text field with empty initial text.
    tFields.addElement(new NsTextPropertyField("FIELD_0", "Password", "", 0L));
    tChoices = new Vector();
    tChoices.addElement("");
    tChoices.addElement("level-1");
    tChoices.addElement("level-2");
    tFields.addElement(new NsChoicePropertyField("FIELD_1", "Level", tChoices, "", 0L));
    thePropertySet.addElement(new NsMultipleProperty("ISIS_PASSWORD", "Authentication", tFields, 0, -1, ""));

    tFields = new Vector();
    tFields.addElement(new NumericField("FIELD_0", "Value", 10, false, 0L, 0L, 127L, 0L));
    tChoices = new Vector();
    tChoices.addElement("");
    tChoices.addElement("level-1");
    tChoices.addElement("level-2");
    tFields.addElement(new NsChoicePropertyField("FIELD_1", "Level", tChoices, "", 0L));
    thePropertySet.addElement(new NsSingleProperty("ISIS_PRIORITY", "Priority", tFields, ""));

    // Each of the two retransmission properties wraps a single unlabeled numeric field rather than
    // a Vector of fields.
    thePropertySet.addElement(new NsSingleProperty("ISIS_RETRANSMIT_INTERVAL", "Retransmission Interval", new NumericField("FIELD_0", "", 10, false, 0L, 0L, 65535L, 0L), ""));

    thePropertySet.addElement(new NsSingleProperty("ISIS_RETRANSMIT_THROTTLE_INTERVAL", "Retransmission Delay", new NumericField("FIELD_0", "", 10, false, 0L, 0L, 65535L, 0L), ""));
  }
}
