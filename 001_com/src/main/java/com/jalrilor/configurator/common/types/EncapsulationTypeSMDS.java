/*
 * Defines the SMDS encapsulation type: it declares the SMDS properties an interface can carry,
 * gives help text per field, and checks choice fields whose values gate other fields.
 * populatePropertySet builds the property set. getHelpText and validate later address that set by
 * dotted PROPERTY.FIELD ids from EncapsulationTypeSMDSConstants. validate reads the set it is
 * given and always hands that same set back to the current PropertySetService under the caller's
 * key.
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

import java.util.Vector;

public final class EncapsulationTypeSMDS
        extends NsConfigurableObject
        implements EncapsulationTypeSMDSConstants {

    /**
     * One array shared by every instance; inheritsFrom returns it to place this type under
     * EncapsulationType.
     */
    private static final Class[] baseClasses = {
        EncapsulationType.class };

    public Class[] inheritsFrom() {
        return baseClasses;
    }

    public boolean isAbstract() {
        return true;
    }

    public String getDefaultText() {
        return "Encapsulation - SMDS";
    }

    public String getDefaultIcon() {
        return "icons/serial_interface.gif";
    }

    /**
     * Compares fieldID against the dotted PROPERTY.FIELD constants in turn. Any id not listed,
     * such as DESCRIPTION.DESCRIPTION, gets null. A null fieldID throws NullPointerException at
     * the first equals call, because equals is called on fieldID.
     */
    public String getHelpText(int psetID, String fieldID) {
        if (fieldID.equals(SMDS_ADDRESS__FIELD_0)) {
            return "The SMDS Address for this interface";
        } else if (fieldID.equals(SMDS_ENABLE_ARP__FIELD_0)) {
            return "Enables the use of dynamic ARP (Address Resolution Protocol)";
        } else if (fieldID.equals(SMDS_MODE__FIELD_0)) {
            return "The SMDS Mode";
        } else if (fieldID.equals(SMDS_MODE__FIELD_1)) {
            return "Timeout value (in minutes) for a gleaned dynamic map entry in the SMDS map table";
        } else if (fieldID.equals(SMDS_MODE__FIELD_2)) {
            return "Makes the SMDS address a broadcast address";
        } else if (fieldID.equals(SMDS_MULTICAST__FIELD_0)) {
            return "The protocol address";
        } else if (fieldID.equals(SMDS_MULTICAST__FIELD_1)) {
            return "The SMDS Address";
        } else if (fieldID.equals(SMDS_MULTICAST__FIELD_2)) {
            return "The IP Address";
        } else if (fieldID.equals(SMDS_MULTICAST__FIELD_3)) {
            return "The IP Subnet Mask";
        } else if (fieldID.equals(SMDS_STATIC_MAP__FIELD_0)) {
            return "The protocol to use";
        } else if (fieldID.equals(SMDS_STATIC_MAP__FIELD_1)) {
            return "The protocol address";
        } else if (fieldID.equals(SMDS_STATIC_MAP__FIELD_2)) {
            return "The SMDS Address";
        } else if (fieldID.equals(SMDS_STATIC_MAP__FIELD_3)) {
            return "Enables this address as a candidate for broadcast packets";
        } else {
            return null;
        }

    }

    public void populatePropertySet(
            PropertySet propset) {
        // Properties are added in this order: address, static mapping, multicast, mode, ARP. Each
        // field id joins its property id to form the constants that getHelpText and validate test;
        // SMDS_ADDRESS with FIELD_0 gives SMDS_ADDRESS.FIELD_0.
        propset.addElement(
                new NsSingleProperty(
                SMDS_ADDRESS,
                "SMDS Address",
                new NsTextPropertyField(
                FIELD_0,
                "",
                "",
                0),
                ""));

//MULTIPLE PROPERTIES

//SMDS Static Mapping
        Vector smds_StaticMap_value = new Vector();
        // Protocol choices for a static map entry. The leading empty string matches the field's
        // empty default, so that default is one of the listed choices.
        Vector smds_StaticMap_choice0_list = new Vector();
        smds_StaticMap_choice0_list.addElement("");
        smds_StaticMap_choice0_list.addElement("apollo");
        smds_StaticMap_choice0_list.addElement("clns");
        smds_StaticMap_choice0_list.addElement("ip");
        smds_StaticMap_choice0_list.addElement("ipx");
        smds_StaticMap_choice0_list.addElement("vines");
        smds_StaticMap_choice0_list.addElement("xns");
        smds_StaticMap_value.addElement(
                new NsChoicePropertyField(
                FIELD_0,
                "Protocol",
                smds_StaticMap_choice0_list,
                "",
                0));
        smds_StaticMap_value.addElement(
                new NsTextPropertyField(
                FIELD_1,
                "Protocol Address",
                "",
                0));
        smds_StaticMap_value.addElement(
                new NsTextPropertyField(
                FIELD_2,
                "SMDS Address",
                "",
                0));
        smds_StaticMap_value.addElement(
                new NsBooleanPropertyField(
                FIELD_3,
                "Broadcast Enabled",
                "false",
                0));
        // Each entry of this multiple property carries the four fields in smds_StaticMap_value, in
        // order FIELD_0 to FIELD_3.
        propset.addElement(
                new NsMultipleProperty(
                SMDS_STATIC_MAP,
                "Static Mapping",
                smds_StaticMap_value,
                0,
                -1,
                ""));

//SMDS Multicast
        Vector smds_Multicast_value = new Vector();
        // Multicast protocol list, longer than the static-map list; validate only passes the value
        // ip from it.
        Vector smds_Multicast_choice0_list = new Vector();
        smds_Multicast_choice0_list.addElement("");
        smds_Multicast_choice0_list.addElement("aarp");
        smds_Multicast_choice0_list.addElement("apollo");
        smds_Multicast_choice0_list.addElement("appletalk");
        smds_Multicast_choice0_list.addElement("bridge");
        smds_Multicast_choice0_list.addElement("cdp");
        smds_Multicast_choice0_list.addElement("clns");
        smds_Multicast_choice0_list.addElement("clns_es");
        smds_Multicast_choice0_list.addElement("clns_is");
        smds_Multicast_choice0_list.addElement("decnet");
        smds_Multicast_choice0_list.addElement("decnet_node");
        smds_Multicast_choice0_list.addElement("decnet_prime_router");
        smds_Multicast_choice0_list.addElement("decnet_router-l1");
        smds_Multicast_choice0_list.addElement("decnet_router-l2");
        smds_Multicast_choice0_list.addElement("ip");
        smds_Multicast_choice0_list.addElement("ipx");
        smds_Multicast_choice0_list.addElement("vines");
        smds_Multicast_choice0_list.addElement("xns");
        smds_Multicast_value.addElement(
                new NsChoicePropertyField(
                FIELD_0,
                "Protocol",
                smds_Multicast_choice0_list,
                "",
                0));
        smds_Multicast_value.addElement(
                new NsTextPropertyField(
                FIELD_1,
                "SMDS Address",
                "",
                0));
        // The IP address and mask fields pass 2 where the other multicast fields pass 0. validate
        // names these same two fields, with the number 2, when the protocol choice is checked.
        smds_Multicast_value.addElement(
                new NsTextPropertyField(
                FIELD_2,
                "IP Address",
                "",
                2));
        smds_Multicast_value.addElement(
                new NsTextPropertyField(
                FIELD_3,
                "IP Subnet Mask",
                "",
                2));
        propset.addElement(
                new NsMultipleProperty(
                SMDS_MULTICAST,
                "Multicast",
                smds_Multicast_value,
                0,
                -1,
                ""));

//SINGLE PROPERTIES

//SMDS Mode
        Vector smds_Mode_value = new Vector();
        // Mode choices with a blank first entry. glean-mode is the value validate passes for the
        // timeout and broadcast fields below, which, like the multicast IP fields, are built with
        // 2.
        Vector smds_Mode_choice0_list = new Vector();
        smds_Mode_choice0_list.addElement("");
        smds_Mode_choice0_list.addElement("dxi-mode");
        smds_Mode_choice0_list.addElement("nec-mode");
        smds_Mode_choice0_list.addElement("glean-mode");
        smds_Mode_value.addElement(
                new NsChoicePropertyField(
                FIELD_0,
                "Mode Type",
                smds_Mode_choice0_list,
                "",
                0));
        // FDDIInterface uses the same argument order for its 4464-byte MTU default, so 5 here is
        // the default timeout, in minutes per the help text.
        smds_Mode_value.addElement(
                new NumericField(
                FIELD_1,
                "Timeout",
                10,
                true,
                5,
                1,
                65535,
                2));
        smds_Mode_value.addElement(
                new NsBooleanPropertyField(
                FIELD_2,
                "Broadcast Enabled",
                "false",
                2));
        // Unlike the two multiple properties, SMDS Mode is a single property that holds a vector
        // of three fields rather than one field.
        propset.addElement(
                new NsSingleProperty(
                SMDS_MODE,
                "SMDS Mode",
                smds_Mode_value,
                ""));

//SMDS ARP
        propset.addElement(
                new NsSingleProperty(
                SMDS_ENABLE_ARP,
                "SMDS ARP",
                new NsBooleanPropertyField(
                FIELD_0,
                "Enabled",
                "false",
                0),
                ""));
    }

    /**
     * Handles only two field ids, the multicast protocol choice and the mode choice; for any other
     * fldName, answer stays false. On every path the set is stored back before returning.
     */
    public boolean validate(
            String fldName,
            int psetID,
            PropertySet ps,
            NsKey myKey) {
        boolean answer = false;
        ATMValidateHelper helper = new ATMValidateHelper();

        // Multicast protocol checked: the helper gets the dependent IP address field and then the
        // subnet mask field, with 2, true and ip. This branch uses the overload that takes psetID;
        // the mode branch does not.
        if (fldName.equals(SMDS_MULTICAST__FIELD_0)) {
            helper.validate(
                    fldName,
                    ps,
                    psetID,
                    SMDS_MULTICAST__FIELD_2,
                    2,
                    "true",
                    "ip");
            // Only this second call's result becomes the answer; the IP address check above runs
            // first, but its result is not kept.
            answer = helper.validate(
                    fldName,
                    ps,
                    psetID,
                    SMDS_MULTICAST__FIELD_3,
                    2,
                    "true",
                    "ip");
        } else if (fldName.equals(SMDS_MODE__FIELD_0)) {
            // Mode checked: same pattern without psetID, pairing the timeout field and then the
            // broadcast field with glean-mode. The broadcast field's result is the one returned.
            helper.validate(
                    fldName,
                    ps,
                    SMDS_MODE__FIELD_1,
                    2,
                    "true",
                    "glean-mode");
            answer = helper.validate(
                    fldName,
                    ps,
                    SMDS_MODE__FIELD_2,
                    2,
                    "true",
                    "glean-mode");
        }
        // Runs for every fldName, so ps is stored under myKey before answer is returned. For
        // example, fldName SMDS_ADDRESS.FIELD_0 skips both branches, still stores ps, and returns
        // false.
        PropertySetService.getCurrent().setPropertySet(ps, myKey);
        return answer;
    }
}
