/*
 * Defines the abstract IP node under InterfaceNetworkProtocol, which adds primary address,
 * broadcast address and redirects properties to a PropertySet. Its validate method marks the
 * primary subnet mask by checking it against the masks that IPSubnetHelper lists for the current
 * address. After every validate call, the set is handed to the current PropertySetService with the
 * action key.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.IPAddressField;
import com.jalrilor.configurator.common.IPSubnetMaskField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;
import com.jalrilor.net.subnet.IPSubnetHelper;

import java.util.Vector;

public final class InterfaceIPNetworkProtocol
extends		NsConfigurableObject
implements	InterfaceIPNetworkProtocolConstants {
	private static final Class [] baseClasses = {
		InterfaceNetworkProtocol.class
	};

	public Class [] inheritsFrom() {
		return baseClasses;
	}

	public boolean isAbstract() {
		return true;
	}

	public String getDefaultIcon() {
		return "icons/protocol.gif";
	}

	public String getDefaultText() {
		return "IP";
	}

	public String getHelpText(int flags, String name) {
		if (name.equals(IP_BROADCAST_ADDRESS__IP_BROADCAST_ADDRESS)) {
			return "The IP broadcast address for this interface. Valid address is AAA.AAA.AAA.AAA where AAA is 0 to 255.";
		}
		if (name.equals(IP_PRIMARY_ADDRESS__IP_ADDRESS)) {
			return "The IP Address for this interface.";
		}
		if (name.equals(IP_PRIMARY_ADDRESS__SUBNET_MASK)) {
			return "The IP Address subnet mask for this interface. Valid address is AAA.AAA.AAA.AAA where AAA is 0 to 255.";
		}
		if (name.equals(IP_REDIRECTS__ENABLED)) {
			return "Enable the sending of redirects messages.";
		}
		return null;
	}

	public void populatePropertySet(PropertySet set) {
		Vector primaryIpAddressV = new Vector();
		primaryIpAddressV.addElement(new IPAddressField(IP_ADDRESS, "IP Address", ""));
		primaryIpAddressV.addElement(new IPSubnetMaskField(SUBNET_MASK, "Subnet Mask", ""));
		set.addElement(new NsSingleProperty(IP_PRIMARY_ADDRESS, "IP Address", primaryIpAddressV));
		// Clears flag 0x10 on both primary fields by their compound keys, after the property
		// holding them has been added.
		set.unsetFlag(IP_PRIMARY_ADDRESS__IP_ADDRESS, 0x10);
		set.unsetFlag(IP_PRIMARY_ADDRESS__SUBNET_MASK, 0x10);

		// The field name repeats the property name, which yields the key
		// IP_BROADCAST_ADDRESS.IP_BROADCAST_ADDRESS that getHelpText checks.
		set.addElement(new NsSingleProperty(IP_BROADCAST_ADDRESS, "IP Broadcast Address", new IPAddressField(IP_BROADCAST_ADDRESS, "IP Broadcast Address", "255.255.255.255", 0x10L)));

		set.addElement(new NsSingleProperty(IP_REDIRECTS, "IP Redirects", new NsBooleanPropertyField("ENABLED", "Enabled", "true", 0L), ADVANCED_GROUP));
	}

	/**
	 * Only the primary address and mask names are handled and make the method return true; any
	 * other name flags nothing and returns false. For example, if the mask is null or getMasks
	 * returns null, found stays false and flag 0x04 is cleared.
	 */
	public boolean validate(String name, int operation, PropertySet set, NsKey actionKey) {
		boolean handled = false;
		if (name.equals(IP_PRIMARY_ADDRESS__IP_ADDRESS) || name.equals(IP_PRIMARY_ADDRESS__SUBNET_MASK)) {
			handled = true;
			// Flag the subnet mask according to whether it is one of the masks allowed for the address
			String masks[] = IPSubnetHelper.getMasks(set.getValue(IP_PRIMARY_ADDRESS__IP_ADDRESS));
			String mask = set.getValue(IP_PRIMARY_ADDRESS__SUBNET_MASK);
			boolean found = false;
			if (mask != null && masks != null) {
				for (int i=0; i<masks.length; i++) {
					if (mask.equals(masks[i])) {
						found = true;
						break;
					}
				}
			}
			if (!found) {
				set.unsetFlag(IP_PRIMARY_ADDRESS__SUBNET_MASK, 0x04);
			} else {
				set.setFlag(IP_PRIMARY_ADDRESS__SUBNET_MASK, 0x04);
			}
		}
		// Runs for every name, handled or not, so each validate call stores the set.
		PropertySetService.getCurrent().setPropertySet(set, actionKey);
		return handled;
	}
}
