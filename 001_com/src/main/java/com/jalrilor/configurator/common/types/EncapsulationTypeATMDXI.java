/*
 * Describes ATM DXI encapsulation as an abstract configurable object whose only base class is
 * EncapsulationType, with its own display text and serial icon. populatePropertySet builds two
 * repeating groups of fields: PVC parameters (VPI, VCI, encapsulation type) and map parameters
 * (VPI, VCI, protocol, protocol address, broadcast flag). getHelpText looks up a field's help by
 * its dotted group.field key, so help exists only for the fields these groups declare.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class EncapsulationTypeATMDXI extends NsConfigurableObject
		implements EncapsulationTypeATMDXIConstants {
	public Class[] inheritsFrom() {
		return baseClasses;
	}

	public String getDefaultText() {
		return "Encapsulation - ATM DXI";
	}

	public String getDefaultIcon() {
		return "icons/serial_interface.gif";
	}

	public boolean isAbstract() {
		return true;
	}

	private static final Class[] baseClasses = {
			EncapsulationType.class
	};

	/**
	 * Ignores index and compares helpKey with the dotted keys only, so a bare field name such as
	 * VPI, or any unlisted key, yields null; a null helpKey throws NullPointerException.
	 */
	public String getHelpText(int index, String helpKey) {
		String helpText = null;
		if (helpKey.equals(MAP_DXI__BROADCAST_ENABLED)) {
			helpText = "Specifies if broadcasts packets should be forwarded to this address.";
		} else if (helpKey.equals(MAP_DXI__PROTOCOL)) {
			helpText = "The type of protocol to map to the PVC (Permanent Virtual Circuit).";
		} else if (helpKey.equals(MAP_DXI__PROTOCOL_ADDRESS)) {
			helpText = "The protocol address to map to the PVC (Permanent Virtual Circuit).";
		} else if (helpKey.equals(MAP_DXI__VCI)) {
			helpText = "The Virtual Circuit Identifier for this PVC (Permanent Virtual Circuit) mapping.";
		} else if (helpKey.equals(MAP_DXI__VPI)) {
			helpText = "The Virtual Path Identifier for this PVC (Permanent Virtual Circuit) mapping.";
		} else if (helpKey.equals(PVC_DXI__ENCAPSULATION_TYPE)) {
			helpText = "The type of encapsulation this PVC (Permanent Virtual Circuit) will use.";
		} else if (helpKey.equals(PVC_DXI__VCI)) {
			helpText = "The Virtual Circuit Identifier for this PVC (Permanent Virtual Circuit).";
		} else if (helpKey.equals(PVC_DXI__VPI)) {
			helpText = "The Virtual Path Identifier for this PVC (Permanent Virtual Circuit).";
		}
		return helpText;
	}

	/**
	 * Appends the PVC group before the map group; each group's fields are first collected in their
	 * own Vector and then wrapped in one NsMultipleProperty.
	 */
	public void populatePropertySet(PropertySet propertySet) {
		/* PVC_DXI */
		Vector pvcDXIFields = new Vector();

		/* PVC_DXI.VPI */
		{
			// Both groups build VPI and VCI with identical arguments, so keep the two copies in
			// step when either changes.
			pvcDXIFields.addElement(new NumericField(VPI, "VPI",
					10, false, 0L, 0L,
					15L, 0L));
		}

		/* PVC_DXI.VCI */
		{
			pvcDXIFields.addElement(new NumericField(VCI, "VCI",
					10, false, 0L, 0L,
					63L, 0L));
		}

		/* PVC_DXI.ENCAPSULATION_TYPE */
		{
			Vector choices2 = new Vector();
			choices2.addElement("snap");
			choices2.addElement("nlpid");
			choices2.addElement("mux");
			// The default "snap" must stay one of the three choices listed just above.
			pvcDXIFields.addElement(new NsChoicePropertyField(
					ENCAPSULATION_TYPE, "Encapsulation Type", choices2, "snap",
					0L));
		}

		// Fields inside the group are keyed by bare names such as VPI, while getHelpText expects
		// the dotted PVC_DXI.VPI form.
		propertySet.addElement(new NsMultipleProperty(PVC_DXI, "PVC Parameters",
				pvcDXIFields, 0, 1023));

		/* MAP_DXI */
		Vector mapDXIFields = new Vector();

		/* MAP_DXI.VPI */
		{
			mapDXIFields.addElement(new NumericField(VPI, "VPI",
					10, false, 0L, 0L,
					15L, 0L));
		}

		/* MAP_DXI.VCI */
		{
			mapDXIFields.addElement(new NumericField(VCI, "VCI",
					10, false, 0L, 0L,
					63L, 0L));
		}

		/* MAP_DXI.PROTOCOL */
		{
			Vector choices2 = new Vector();
			choices2.addElement("ip");
			choices2.addElement("ipx");
			choices2.addElement("bridge");
			mapDXIFields.addElement(new NsChoicePropertyField(
					PROTOCOL, "Protocol", choices2, "ip",
					0L));
		}

		/* MAP_DXI.PROTOCOL_ADDRESS */
		{
			// No address is preset; the default text is empty.
			mapDXIFields.addElement(new NsTextPropertyField(
					PROTOCOL_ADDRESS, "Protocol Address", "", // e.g. "10.4.112.103",
					0L));
		}

		/* MAP_DXI.BROADCAST_ENABLED */
		{

			// The default is given as the string "false", not a boolean value.
			mapDXIFields.addElement(new NsBooleanPropertyField(
					BROADCAST_ENABLED, "Broadcast Enabled", "false"));
		}

		propertySet.addElement(new NsMultipleProperty(MAP_DXI,
				"Map Parameters", mapDXIFields, 0,
				-1));
	}
}
