/*
 * Describes a network interface's transparent bridging settings for the configurator.
 * populatePropertySet builds the editable properties: bridge group, spanning tree, switching
 * options, four filtering lists, a LAT service list and a circuit group. getHelpText returns help
 * for the same "PROPERTY.FIELD" keys. validate is run with one of those keys: it sets or clears
 * flag bits on list numbers and on the circuit group number, then stores the set through
 * PropertySetService. migrateTags rewrites stored LAT service list display text when loading data
 * at version 1004, and inheritsFrom names DeviceNetworkProtocol as the single base class.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;
import com.jalrilor.util.NsTagValueRepresentation;

import java.util.Vector;

public final class InterfaceTB extends NsConfigurableObject implements InterfaceTBConstants{

    /**
     * Returns the shared static array itself rather than a copy, so a caller that writes into it
     * changes the base class list seen by every later call.
     */
    public Class [] inheritsFrom() {
        return baseClasses;
    }

    public String getDefaultText() {
        return "Interface Transparent Bridging";
    }

    /**
     * Always reports true, so this type is flagged abstract to the configurator even though the
     * Java class is final and concrete.
     */
    public boolean isAbstract()  {
        return true;
    }

    /**
     * Matches the key exactly and case-sensitively against "PROPERTY.FIELD" names built in
     * populatePropertySet; the index argument is ignored, a key with no entry gets null, and a
     * null key would throw on the first equals call.
     */
    public String getHelpText(int index, String key) {

        if (key.equals("ADDRESS_LIST.IO"))
            return "input - Use the specified access list for input filtering."+
                "  output - Use the specified access list for output filtering.";
        else if (key.equals("ADDRESS_LIST.LIST_NUMBER"))
            return "Specifies an access list to use for address filtering.";
        else if (key.equals("BRIDGE_GROUP.GROUP_NUMBER"))
            return "The number of the bridge group to which the interface belongs.";
        else if (key.equals("CBUS_BRIDGING.ENABLED"))
            return "Enables autonomous bridging on a ciscoBus2 controller."+
                " With autonomous bridging enabled access lists cannot be used.";
        else if (key.equals("CIRCUIT_GROUP.ENABLED"))
            return "Allows the interface to be assigned to a bridge group.";
        else if (key.equals("CIRCUIT_GROUP.GROUP_NUMBER"))
            return "The circuit group for this interface.";
        else if (key.equals("ETHERNET_TRANSIT_OUI.OUI"))
            return "90-compatible - Specifies that you are communicating with Cisco routers."+
                "  standard - Specifies that you are communicating with non-Cisco equipment."+
                "  cisco - Provided for compatibility with future hardware.";
        else if (key.equals("GROUP_PATH_COST.PATH_COST"))
            return "The path cost is the value used for this interface when calculating the spanning tree.";
        else if (key.equals("GROUP_PRIORITY.PRIORITY"))
            return "The priority specifies the likelihood that the bridge on the interface"+
                " will be chosen as the root. Lower numbers make it more likely. For the IEEE bridge protocol"+
                " the range is 0 to 64000; for the DEC bridge protocol the range is 0 to 255.";
        else if (key.equals("LAT_COMPRESSION.ENABLED"))
            return "Enables LAT compression which reduces the amount of bandwidth that"+
                " LAT traffic consumes on the interface.";
        else if (key.equals("LAT_SERVICE_LIST.GROUP_LIST"))
            return "LAT service advertisements.";
        else if (key.equals("LAT_SERVICE_LIST.IO"))
            return "input - Use the specified access list for input filtering."+
                "  output - Use the specified access list for output filtering.";
        else if (key.equals("LAT_SERVICE_LIST.PERMIT"))
            return "permit - Permits access."+
                "  deny - Denies access.";
        else if (key.equals("LSAP_LIST.IO"))
            return "input - Use the specified access list for input filtering."+
                "  output - Use the specified access list for output filtering.";
        else if (key.equals("LSAP_LIST.LIST_NUMBER"))
            return "Specifies an access list to use for LSAP filtering.";
        else if (key.equals("PATTERN_LIST.IO"))
            return "input - Use the specified access list for input filtering."+
                "  output - Use the specified access list for output filtering.";
        else if (key.equals("PATTERN_LIST.LIST_NUMBER"))
            return "Specifies an access list to use for pattern based filtering.";
        else if (key.equals("SPANNING.ENABLED"))
            return "Enables the spanning tree on this interface.";
        else if (key.equals("SSE.ENABLED"))
            return "Enables Cisco's silicon switching engine (SSE) switching function.";
        else if (key.equals("TYPE_LIST.IO"))
            return "input - Use the specified access list for input filtering."+
                "  output - Use the specified access list for output filtering.";
        else if (key.equals("TYPE_LIST.LIST_NUMBER"))
            return "Specifies an access list to use for type code filtering.";
        else
            return null;
    }

    public void populatePropertySet(PropertySet ps) {
        
        // Holds the category passed to each NsMultipleProperty below, so its value at the moment
        // each property is built decides which category that property lands in.
        String categoryLabel;

        {
            // Each braced block owns its own Vector, so the same local names can be reused without
            // one property's fields leaking into the next.
            Vector v = new Vector();
            
            v.addElement(new NsTextPropertyField("GROUP_NUMBER", "Bridge Group", "", 0L));
            ps.addElement(new NsSingleProperty("BRIDGE_GROUP", "Bridge Group", v));
            // Clears flag bit 16 on the field just added; the call addresses it by its
            // "PROPERTY.FIELD" key, so it has to come after addElement.
            ps.unsetFlag("BRIDGE_GROUP.GROUP_NUMBER", 16L);
        }
        
        {
            Vector v = new Vector();
            
            // The 0 and 64000 arguments match the IEEE priority range quoted in the help text; the
            // DEC range of 0 to 255 is not enforced here.
            v.addElement(new NumericField("PRIORITY", "Priority", 10, true, 32768L, 0L, 64000L, 0L));
            ps.addElement(new NsSingleProperty("GROUP_PRIORITY", "Priority", v));
            ps.unsetFlag("GROUP_PRIORITY.PRIORITY", 16L);
        }
        
        {
            Vector v = new Vector();
            
            v.addElement(new NumericField("PATH_COST", "Path Cost", 10, true, 100L, 0L, 65535L, 0L));
            ps.addElement(new NsSingleProperty("GROUP_PATH_COST", "Path Cost", v));
            ps.unsetFlag("GROUP_PATH_COST.PATH_COST", 16L);
        }
        
        {
            Vector v = new Vector();
            
            v.addElement(new NsBooleanPropertyField("ENABLED", "Enabled", "true", 0L));
            ps.addElement(new NsSingleProperty("SPANNING", "Spanning", v));
        }
        
        {
            Vector v = new Vector();
            
            // The (long) cast does nothing, since 0L is already a long; the field is built the
            // same way as the SPANNING one apart from its "false" default.
            v.addElement(new NsBooleanPropertyField("ENABLED", "Enabled", "false", (long) 0L));
            ps.addElement(new NsSingleProperty("SSE", "Silicon Switching Engine (SSE)", v));
        }
        
        {
            Vector controls = new Vector();
            {
                Vector values = new Vector();
                values.addElement("90-compatible");
                values.addElement("standard");
                values.addElement("cisco");
                // The default "90-compatible" is one of the three listed values, so the choice
                // starts on a valid entry.
                controls.addElement(new NsChoicePropertyField("OUI", "OUI", values, "90-compatible", 0L));
            }
            ps.addElement(new NsSingleProperty("ETHERNET_TRANSIT_OUI", "Ethernet Transit OUI", controls));
        }
        
        {
            Vector v = new Vector();
            
            // Uses the three-argument constructor with no trailing flag value, unlike the other
            // boolean fields in this method.
            v.addElement(new NsBooleanPropertyField("ENABLED", "Enabled", "false"));
            ps.addElement(new NsSingleProperty("CBUS_BRIDGING", "Cisco Bus Autonomous Bridging", v));
        }
        
        {
            Vector v = new Vector();
            
            v.addElement(new NsBooleanPropertyField("ENABLED", "Enabled", "false"));
            ps.addElement(new NsSingleProperty("LAT_COMPRESSION", "LAT Compression", v));
        }

        {
            Vector controls = new Vector();

            // Set once here and reused by the address, type, LSAP, pattern and LAT service lists;
            // assigning it again before any of those blocks would move that list out of the
            // "Filtering" category.
            categoryLabel = "Filtering";
            {
                // List Number
                controls.addElement(new
                    NumericField("LIST_NUMBER", "List Number", 10, false, 0L, 700L, 799L, 0L));

                // I/O
                Vector values = new Vector();
                values.addElement("input");
                values.addElement("output");
                controls.addElement(new NsChoicePropertyField("IO", "Input / Output",
                    values, "input", 0L));
            }
            // The address list accepts list numbers 700 to 799, while the type, LSAP and pattern
            // lists below accept 200 to 799.
            ps.addElement(new NsMultipleProperty("ADDRESS_LIST", "Address List", controls,
                0, -1, categoryLabel));
        }

        {
            Vector controls = new Vector();

            // Uses categoryLabel (assigned above)
            {
                // List Number
                controls.addElement(new
                    NumericField("LIST_NUMBER", "List Number", 10, false, 0L, 200L, 799L, 0L));

                // I/O
                Vector values = new Vector();
                values.addElement("input");
                values.addElement("output");
                controls.addElement(new NsChoicePropertyField("IO", "Input / Output", 
                    values, "input", 0L));
            }
            // validate narrows this list's numbers further: any row outside 300 to 699 gets flag
            // bit 4 set.
            ps.addElement(new NsMultipleProperty("TYPE_LIST", "Type List", controls,
                0, -1, categoryLabel));
        }

        {
            Vector controls = new Vector();

            // Uses categoryLabel (assigned above)
            {
                // List Number
                controls.addElement(new
                    NumericField("LIST_NUMBER", "List Number", 10, false, 0L, 200L, 799L, 0L));

                // I/O
                Vector values = new Vector();
                values.addElement("input");
                values.addElement("output");
                controls.addElement(new NsChoicePropertyField("IO", "Input / Output", 
                    values, "input", 0L));
            }
            ps.addElement(new NsMultipleProperty("LSAP_LIST", "LSAP List", controls,
                0, -1, categoryLabel));
        }

        {
            Vector controls = new Vector();

            // Uses categoryLabel (assigned above)
            {
                // List Number
                controls.addElement(new
                    NumericField("LIST_NUMBER", "List Number", 10, false, 0L, 200L, 799L, 0L));

                // I/O
                Vector values = new Vector();
                values.addElement("input");
                values.addElement("output");
                controls.addElement(new NsChoicePropertyField("IO", "Input / Output", 
                    values, "input", 0L));
            }
            ps.addElement(new NsMultipleProperty("PATTERN_LIST", "Pattern List", controls,
                0, -1, categoryLabel));
        }

        {
            // Unlike the other filtering lists this one has no LIST_NUMBER field, so validate has
            // no rule for it.
            Vector controls = new Vector();

            // Uses categoryLabel (assigned above)
            Vector values;

            // I/O
            values = new Vector();
            values.addElement("input");
            values.addElement("output");
            controls.addElement(new NsChoicePropertyField("IO", "Input / Output", 
                values, "input", 0L));

            // PERMIT
            values = new Vector();
            values.addElement("permit");
            values.addElement("deny");
            controls.addElement(new NsChoicePropertyField("PERMIT", "Permit / Deny", 
                values, "permit", 0L));

            // GROUP_LIST
            controls.addElement(new NsTextPropertyField("GROUP_LIST", "Group List", "", 0L));

            ps.addElement(new NsMultipleProperty("LAT_SERVICE_LIST", "LAT Service List",
                controls, 0, -1, categoryLabel));
        }
        
        categoryLabel = "Circuit Groups";
        {
            Vector v = new Vector();
            
            v.addElement(new NsBooleanPropertyField("ENABLED", "Enabled", "false", 0L));
            // The circuit group number is limited to 1 to 9; the final 2L is the same bit validate
            // sets on this field whenever ENABLED is not "true".
            v.addElement(new NumericField("GROUP_NUMBER", "Circuit Group", 10, false, 0L, 1L, 9L, 2L));
            ps.addElement(new NsSingleProperty("CIRCUIT_GROUP", "Circuit Group", v));
        }
    }


    /**
     * Acts only on the three list-number keys and CIRCUIT_GROUP.ENABLED; any other key skips
     * straight to storing the set, and status is never reassigned, so the result is always false.
     */
    public boolean validate(String key, int index, PropertySet ps, NsKey clientKey) {
        
        int value = 0;
        String controlValue = "";
        boolean status = false;
        if (key.equals("TYPE_LIST.LIST_NUMBER")) {
            controlValue = ps.getValue("TYPE_LIST.LIST_NUMBER", index);
            try {
                // Text that fails to parse becomes 0, which falls into the flagged range: "abc"
                // gives 0 and sets bit 4, "350" clears it, and "750" sets it.
                value = Integer.parseInt(controlValue);
            } catch (NumberFormatException ex) {
                value = 0;
            }
            // Values from 300 to 699 clear flag bit 4 and every other value sets it, on the row
            // given by index only.
            if (value <= 299 || value >= 700) {
                ps.setFlag("TYPE_LIST.LIST_NUMBER", index, 4L);
            } else {
                ps.unsetFlag("TYPE_LIST.LIST_NUMBER", index, 4L);
            }
        }   else if (key.equals("LSAP_LIST.LIST_NUMBER")) {
            controlValue = ps.getValue("LSAP_LIST.LIST_NUMBER", index);
            try {
                value = Integer.parseInt(controlValue);
            } catch (NumberFormatException ex) {
                value = 0;
            }
            if (value <= 299 || value >= 700) {
                ps.setFlag("LSAP_LIST.LIST_NUMBER", index, 4L);
            } else {
                ps.unsetFlag("LSAP_LIST.LIST_NUMBER", index, 4L);
            }
        } else if (key.equals("PATTERN_LIST.LIST_NUMBER")) {
            controlValue = ps.getValue("PATTERN_LIST.LIST_NUMBER", index);
            try {
                value = Integer.parseInt(controlValue);
            } catch (NumberFormatException ex) {
                value = 0;
            }
            if (value <= 299 || value >= 700) {
                ps.setFlag("PATTERN_LIST.LIST_NUMBER", index, 4L);
            } else {
                ps.unsetFlag("PATTERN_LIST.LIST_NUMBER", index, 4L);
            }
        } else if (key.equals("CIRCUIT_GROUP.ENABLED")) {
            // Compares with the exact string "true", so any other spelling counts as disabled and
            // sets flag bit 2 on the group number; the lookup takes no index because this is a
            // single property.
            if (ps.getValue("CIRCUIT_GROUP.ENABLED").equals("true")) {
                ps.unsetFlag("CIRCUIT_GROUP.GROUP_NUMBER", 2L);
            } else {
                ps.setFlag("CIRCUIT_GROUP.GROUP_NUMBER", 2L);
            }
        }
        
        // Runs for every key, including ones that matched no branch, so the property set is stored
        // with clientKey after each call.
        PropertySetService.getCurrent().setPropertySet(ps, clientKey);
        return status;
    }


	public void migrateTags(NsTagValueRepresentation inputTag, int currentVersion) {

        // The superclass migration runs first, so any tag changes it makes are already in inputTag
        // when the subtag is read below.
        super.migrateTags(inputTag, currentVersion);

        // Only version 1004 has a step here; for every other version the method does nothing
        // beyond the superclass call.
        switch (currentVersion) {
            case 1004:

                PropertySet propertySet = null;
                NsTagValueRepresentation tag;

                if ((tag = inputTag.getSubTag("propertySet")) != null) {
                    // The subtag is inflated into a PropertySet; when it is absent, propertySet
                    // stays null and nothing is rewritten.
                    propertySet = (PropertySet) tag.inflate();
                }

                if (propertySet != null) {
                    final String PROPERTY_NAME = "LAT_SERVICE_LIST";
                    final String DISPLAY_TEXT = "LAT Service List";
                    NsMultipleProperty mp = (NsMultipleProperty) propertySet.getProperty(PROPERTY_NAME);
                    mp.setDisplayText(DISPLAY_TEXT);
                    // Starts at -1 as well as each sub-property index; with 3 rows the loop calls
                    // setDisplayText with -1, 0, 1 and 2.
                    for (int i = -1; i < mp.getSubPropertyCount(); i++) {
                        propertySet.setDisplayText(PROPERTY_NAME, DISPLAY_TEXT, i);
                    }
                    // Writes the updated set back under the same "propertySet" tag name so later
                    // loading sees the new display text.
                    inputTag.addTag("propertySet", propertySet.flatten());
                }
                break;
        }
    }

	/**
	 * The final modifier fixes only the reference; the single element can still be replaced
	 * through the array that inheritsFrom returns.
	 */
	private static final Class [] baseClasses = new Class [] {
		DeviceNetworkProtocol.class
	};
}
