/*
 * Describes IPX RIP as an abstract configurable object type based on DeviceIPXRoutingProtocol,
 * with its label, help text keyed by dotted property.field ids, and a repeating Network property
 * whose rows hold Enabled, Network Number and All Networks fields. migrateTags upgrades stored
 * data: for method version 1004 it inflates the saved property set, inserts the Enabled field into
 * the Network rows and flattens the result back, so older data takes the layout
 * populatePropertySet now builds.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.NsTagValueRepresentation;

import java.util.Vector;

public final class DeviceIPX_RIP
	extends NsConfigurableObject
	implements DeviceIPX_RIPConstants
{
	/**
	 * Returned as is by inheritsFrom, so every caller shares this one array.
	 */
	private final static Class[] baseClasses = new Class[] {
		DeviceIPXRoutingProtocol.class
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
		return "IPX RIP";
	}

	public String getHelpText(int propertyStyle, String id)
	{
		// id must not be null, since equals is called on it; any id not listed returns null.
		if (id.equals(NETWORK__ALL)) {
			return "Enables RIP for all IPX networks configured on the router.";
		} else if (id.equals(NETWORK__ENABLED)) {
			return "Enable or disable RIP on this network.";
		} else if (id.equals(NETWORK__NETWORK_NUMBER)) {
			return "The number of the IPX network on which to enable or disable the use of the RIP protocol.";
		}

		return null;
	}

	public void populatePropertySet(PropertySet pset)
	{
		Vector fields;

		fields = new Vector();
		// Enabled is added first; migrateTags inserts this same field at position 0 so that older
		// data gets the same field order.
		fields.addElement(
			new NsBooleanPropertyField(
				ENABLED, "Enabled", "true", 0L));

		fields.addElement(
			new NumericField(
				NETWORK_NUMBER, "Network Number", 10, false, 0L, 1L, 65535L, 16L));

		fields.addElement(
			new NsBooleanPropertyField(
				DeviceIPX_RIPConstants.ALL, "All Networks", "false", 0L));

		pset.addElement(
			new NsMultipleProperty(NETWORK, "Network", fields,
				0, -1));
	}

	public void migrateTags(NsTagValueRepresentation tvr, int methodVersion)
	{
		// The superclass runs its own migration first; only version 1004 is handled here, and this
		// method leaves the tags of other versions unchanged.
		super.migrateTags(tvr, methodVersion);
		switch (methodVersion) {
		case 1004:
			PropertySet pset;
			pset = null;
			{
				NsTagValueRepresentation psetTag;
				psetTag = tvr.getSubTag("propertySet");
				if (psetTag != null)
					pset = (PropertySet)psetTag.inflate();
			}
			if (pset != null) {
				NsMultipleProperty networks;
				networks = (NsMultipleProperty)pset.getProperty(NETWORK);
				for (int i = -1; i < networks.getSubPropertyCount(); i++) {
					NsBooleanPropertyField enabled;
					enabled = new NsBooleanPropertyField(ENABLED, "Enabled", "true", 0L);
					networks.getSubProperty(i).addPropertyField(enabled, 0);
				}
				tvr.addTag("propertySet", pset.flatten());
			}
			break;
		default:
		}
	}
}
