/*
 * Describes a PRI configuration type to the configurator: a fixed icon and label, help strings
 * keyed by dotted property-and-field names, and a property set built from choice, numeric, boolean
 * and text fields. populatePropertySet appends eight properties to the PropertySet it is given,
 * each built from a Vector of fields, and then clears one flag on the local phone number field.
 * getHelpText answers lookups by the dotted names declared in T1E1PRIConstants, such as MRU.MRU,
 * which join a property name to one of its field names.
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

public class T1E1PRI extends NsConfigurableObject implements T1E1PRIConstants {

  public T1E1PRI() {
    super();
  }

  public boolean isAbstract() { return true; }

  public String getDefaultIcon() {
    return "icons/serial_interface.gif";
  }

  public String getDefaultText() {
    return "PRI";
  }

  /**
   * Matches fieldName against each dotted constant in turn and returns the text of the first
   * match. Any other name, including a bare property name such as DIAL, falls through to null. A
   * null fieldName throws NullPointerException at the first equals call.
   */
  public String getHelpText(int curInstance, String fieldName) {

    if (fieldName.equals(ACCM_SEED__ACCM_SEED)) {
      return  "Indicates the async control character map, which specifies " +
              "a value representing one or more asynchronous modem " +
              "control characters. During LCP negotiations, the peers " +
              "negotiate the characters that they will recognize " +
              "as asynchronous modem control characters.";
    }
    else if (fieldName.equals(CHANNELS__CHANNELS)) {
      return  "Specifies multiple DS0 connections.";
    }
    else if (fieldName.equals(CONVERGENCE_TIMER__CONVERGENCE_TIMER)) {
      return  "Specifies the maximum number of seconds allowed for the " +
              "completed PPP link negotiations. It limits the LCP " +
              "negotiations and requires at least one NCP to negotiate " +
              "within the configured amount of time.";
    }
    else if (fieldName.equals(DIALLOCALPHONE__ISDN_NUMBER_PLAN)) {
      return  "The phone number plan. Default is telephony";
    }
    else if (fieldName.equals(DIALLOCALPHONE__ISDN_NUMBER_TYPE)) {
      return  "Indicates the standard that the phone number follows. " +
              "The router passes this information to the ISDN switch.";
    }
    else if (fieldName.equals(DIALLOCALPHONE__PHONE_NUMBER)) {
      return  "The local phone number to be used for the ISDN outgoing " +
              "call setup message";
    }
    else if (fieldName.equals(DIALLOCALPHONE__SPID)) {
      return  "Specifies the Service Profile Identifier (SPID), which " +
              "identifies an ISDN device to the switch so it knows " +
              "which services to provide. This is for switches in " +
              "the United States and Canada.";
    }
    else if (fieldName.equals(DIALLOCALPHONE__SUBADDRESS_EXTENSION)) {
      return  "Specifies a subaddress or an extension line for a main " +
              "phone number that further identifies the local router. " +
              "An incoming call has to specify the number and the " +
              "subaddress to reach a specific router.";
    }
    else if (fieldName.equals(DIAL__ENABLED)) {
      return "Enables dialing on this interface.";
    }
    else if (fieldName.equals(MRU_COMPLIANCE__MRU_COMPLIANCE)) {
      return  "Enables a dial circuit to be compliant with RFC 1661.";
    }
    else if (fieldName.equals(MRU__MRU)) {
      return  "Specifies the maximum receive unit (MRU) size being " +
              "used on the line.";
    }
    else if (fieldName.equals(MTU__MTU)) {
      return  "Specifies the largest frame (MTU) that the router can " +
              "transmit on this line.";
    }

    return null;
  }

  /**
   * Each braced block makes its own Vectors, so no field list or choice list is shared between
   * properties, and the braces let every block reuse the name vProperties.
   */
  public void populatePropertySet(PropertySet props) {
    final String S_PRI = "PRI";

    // Channels [0:n]
    //--------------------------------------------------------------------------
    {
      Vector vProperties = new Vector();
      Vector vChoices = new Vector();
      vChoices.addElement("all-channels");

      vProperties.addElement(new NsChoicePropertyField(CHANNELS,
          "Channels", vChoices, "", 0L));

      // Wrapped in NsMultipleProperty with 0 and -1, the same pair given to Local Phone Number,
      // while the single-instance entries below use NsSingleProperty.
      props.addElement(new NsMultipleProperty(CHANNELS,
                                              "Channels",
                                              vProperties,
                                              0,
                                              -1,
                                              ""));
    }

    // MTU. [0:1]
    //--------------------------------------------------------------------------
    {
      Vector vProperties = new Vector();

      // The numeric arguments are positional: MTU gives 1600 where Mru gives 1500 and Convergence
      // Timer gives 300, each with the same 10, true, 0 and 3736928711L around it.
      vProperties.addElement(new NumericField(MTU, "MTU", 10, true, 1600,
                                              0, 3736928711L, 0L));

      props.addElement(new NsSingleProperty(MTU, "MTU", vProperties, ""));
    }

    // Dial [0:1]
    //--------------------------------------------------------------------------
    {
      Vector vProperties = new Vector();

      // Dial holds only this boolean, whose initial value is the string "false" rather than a Java
      // boolean.
      vProperties.addElement(new NsBooleanPropertyField(ENABLED, "Enabled", "false", 0L));

      // The trailing "Dial" is shared by this property and by the Accm Seed, Mru Compliance, Mru
      // and Convergence Timer properties, while Channels, MTU and Local Phone Number pass "".
      props.addElement(new NsSingleProperty(DIAL, "Dial", vProperties, "Dial"));
    }

    // Accm Seed [0:1]
    //--------------------------------------------------------------------------
    {
      Vector vProperties = new Vector();

      // Accm Seed is a top-level property named ACCM_SEED whose single field has the same name,
      // which is why its help key is ACCM_SEED.ACCM_SEED; Mru, Mtu and the others follow the same
      // pattern.
      vProperties.addElement(new NumericField(ACCM_SEED, "Accm Seed",
                                              10, true, 655360, 0, 3736928711L, 0L));

      props.addElement(new NsSingleProperty(ACCM_SEED, "Accm Seed", vProperties, "Dial"));
    }

    // Mru Compliance [0:1]
    //--------------------------------------------------------------------------
    {
      Vector vProperties = new Vector();

      vProperties.addElement(new NsBooleanPropertyField(MRU_COMPLIANCE, "Mru Compliance", "false", 0L));

      props.addElement(new NsSingleProperty(MRU_COMPLIANCE,
                                            "Mru Compliance",
                                            vProperties,
                                            "Dial"));
    }

    // Mru [0:1]
    //--------------------------------------------------------------------------
    {
      Vector vProperties = new Vector();

      vProperties.addElement(new NumericField(MRU, "Mru", 10, true, 1500, 0, 3736928711L, 0L));

      props.addElement(new NsSingleProperty(MRU, "Mru", vProperties, "Dial"));
    }

    // Convergence Timer [0:1]
    //--------------------------------------------------------------------------
    {
      Vector vProperties = new Vector();

      vProperties.addElement(new NumericField(CONVERGENCE_TIMER,
          "Convergence Timer", 10, true, 300, 0, 3736928711L, 0L));

      props.addElement(new NsSingleProperty(CONVERGENCE_TIMER,
                                            "Convergence Timer",
                                            vProperties,
                                            "Dial"));
    }

    // Local Phone Number [0:n]
    //--------------------------------------------------------------------------
    {
      Vector vProperties = new Vector();

      // All three text fields start with the string "0", not with an empty value.
      vProperties.addElement(new NsTextPropertyField(PHONE_NUMBER, "Phone Number", "0", 0L));
      vProperties.addElement(new NsTextPropertyField(SPID, "SPID", "0", 0L));
      vProperties.addElement(new NsTextPropertyField(SUBADDRESS_EXTENSION, "Subaddress Extension", "0", 0L));

      Vector vChoices = new Vector();
      vChoices.addElement("abbreviated");
      vChoices.addElement("international");
      vChoices.addElement("national");
      vChoices.addElement("specific");
      vChoices.addElement("subscriber");
      vChoices.addElement("unknown");

      // The default "unknown" is the last of the six entries above, and "telephony" below is the
      // third plan choice; renaming an entry means changing its default with it.
      vProperties.addElement(new NsChoicePropertyField(ISDN_NUMBER_TYPE,
          "ISDN Number Type", vChoices, "unknown", 0L));

      // A new Vector replaces vChoices instead of the old one being cleared, so the list already
      // handed to the number-type field is left as it was.
      vChoices = new Vector();
      vChoices.addElement("private");
      vChoices.addElement("standard");
      vChoices.addElement("telephony");
      vChoices.addElement("telex");
      vChoices.addElement("unknown");
      vChoices.addElement("x121");

      vProperties.addElement(new NsChoicePropertyField(ISDN_NUMBER_PLAN,
          "ISDN Number Plan", vChoices, "telephony", 0L));

      // Phone number, SPID, subaddress, number type and number plan make up one row of this
      // multi-instance property, in the order they were added.
      props.addElement(new NsMultipleProperty(DIALLOCALPHONE,
                                              "Local Phone Number",
                                              vProperties,
                                              0,
                                              -1,
                                              ""));
    }
    // Must come after DIALLOCALPHONE is added, because it names a field of that property. It
    // clears flag 16L with -1 as the middle argument, whereas TunnelInterface.validate calls
    // unsetFlag with only a name and a flag.
    props.unsetFlag(DIALLOCALPHONE__PHONE_NUMBER, -1, 16L);
  }

}
