/*
 * Describes an abstract interface-level node whose only listed base is InterfaceIPRoutingProtocol,
 * and gives its label, its help strings and four multi-valued properties. populatePropertySet
 * builds each property from a fresh Vector of fields and adds it to the caller's PropertySet.
 * getHelpText answers for the compound keys of the form PROPERTY.FIELD that are built from the
 * same constants.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.IPAddressField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

/**
 * Abstract EIGRP node for an interface. Its only declared parent is InterfaceIPRoutingProtocol.
 */
public final class InterfaceEIGRP
extends		NsConfigurableObject
implements	InterfaceEIGRPConstants {
	/**
	 * inheritsFrom returns this array itself, not a copy, so every caller shares the one instance.
	 */
	private static final Class [] baseClasses = {
		InterfaceIPRoutingProtocol.class
	};

	public Class [] inheritsFrom() {
		return baseClasses;
	}

	public boolean isAbstract() {
		return true;
	}

	public String getDefaultText() {
		return "EIGRP";
	}

	/**
	 * Compares name against each compound key in turn and returns null for any other name; name
	 * must be non-null, since equals is called on it. All four SYSTEM_NUMBER keys get the same
	 * text.
	 */
	public String getHelpText(int flags, String name) {
		if (name.equals(Constants.IP_HELLO_INTERVAL_EIGRP__SECONDS)) {
			return "Time in seconds between hello packets sent by this interface.";
		}
		if (name.equals(Constants.IP_HELLO_INTERVAL_EIGRP__SYSTEM_NUMBER)) {
			return "The EIGRP autonomous system number.";
		}
		if (name.equals(Constants.IP_HOLD_TIME_EIGRP__SECONDS)) {
			return "Interval in seconds which must pass between hello packets from this interface before routes through this interface are considered unavailable.";
		}
		if (name.equals(Constants.IP_HOLD_TIME_EIGRP__SYSTEM_NUMBER)) {
			return "The EIGRP autonomous system number.";
		}
		if (name.equals(Constants.IP_SPLIT_HORIZON_EIGRP__ENABLED)) {
			return "Enables EIGRP split horizons.";
		}
		if (name.equals(Constants.IP_SPLIT_HORIZON_EIGRP__SYSTEM_NUMBER)) {
			return "The EIGRP autonomous system number.";
		}
		if (name.equals(Constants.IP_SUMMARY_ADDRESS_EIGRP__ENABLED)) {
			return "Enables a summary aggregate address for this interface.";
		}
		if (name.equals(Constants.IP_SUMMARY_ADDRESS_EIGRP__IP_ADDRESS)) {
			return "IP summary aggregate address to apply to this interface.";
		}
		if (name.equals(Constants.IP_SUMMARY_ADDRESS_EIGRP__MASK)) {
			return "Subnet mask.";
		}
		if (name.equals(Constants.IP_SUMMARY_ADDRESS_EIGRP__SYSTEM_NUMBER)) {
			return "The EIGRP autonomous system number.";
		}
		return null;
	}

	/**
	 * Adds the properties in a fixed order: hello interval, hold time, split horizon, summary
	 * address. Each one starts with the same SYSTEM_NUMBER field, so each has a help key ending in
	 * .SYSTEM_NUMBER.
	 */
	public void populatePropertySet(PropertySet propertySet) {
		Vector helloIntervalEigrp = new Vector();
		// Identical SYSTEM_NUMBER arguments are repeated in all four properties, so a change to
		// them must be made in each.
		helloIntervalEigrp.addElement(new NumericField(Constants.SYSTEM_NUMBER, "Autonomous System Number", 10, false, 0, 1, 65535, 0x10));
		// The only difference from the hold-time SECONDS field below is the value 5, where that
		// field has 15.
		helloIntervalEigrp.addElement(new NumericField(Constants.SECONDS, "Seconds", 10, true, 5, 1, 65535, 0));
		propertySet.addElement(new NsMultipleProperty(Constants.IP_HELLO_INTERVAL_EIGRP, "IP Hello Interval EIGRP", helloIntervalEigrp, 0, -1));

		Vector holdTimeEigrp = new Vector();
		holdTimeEigrp.addElement(new NumericField(Constants.SYSTEM_NUMBER, "Autonomous System Number", 10, false, 0, 1, 65535, 0x10));
		holdTimeEigrp.addElement(new NumericField(Constants.SECONDS, "Seconds", 10, true, 15, 1, 65535, 0));
		propertySet.addElement(new NsMultipleProperty(Constants.IP_HOLD_TIME_EIGRP, "IP Hold Time EIGRP", holdTimeEigrp, 0, -1));

		Vector splitHorizonEigrp = new Vector();
		splitHorizonEigrp.addElement(new NumericField(Constants.SYSTEM_NUMBER, "Autonomous System Number", 10, false, 0, 1, 65535, 0x10));
		// Split horizon carries only the SYSTEM_NUMBER field.
		propertySet.addElement(new NsMultipleProperty(Constants.IP_SPLIT_HORIZON_EIGRP, "Split Horizon", splitHorizonEigrp, 0, -1));

		Vector ipSummaryEigrp = new Vector();
		ipSummaryEigrp.addElement(new NumericField(Constants.SYSTEM_NUMBER, "Autonomous System Number", 10, false, 0, 1, 65535, 0x10));
		// Address and mask are both IPAddressField instances with an empty-string argument, which
		// gives the keys IP_SUMMARY_ADDRESS_EIGRP.IP_ADDRESS and IP_SUMMARY_ADDRESS_EIGRP.MASK.
		ipSummaryEigrp.addElement(new IPAddressField(Constants.IP_ADDRESS,"IP Address","", 0L));
		ipSummaryEigrp.addElement(new IPAddressField(Constants.MASK,"Mask","", 0L));
		propertySet.addElement(new NsMultipleProperty(Constants.IP_SUMMARY_ADDRESS_EIGRP, "Summary Address", ipSummaryEigrp, 0, -1));
	}

	/**
	 * Repeats every key of InterfaceEIGRPConstants with equal values, and this class reads them
	 * through Constants, so a key edited in only one of the two interfaces would make them
	 * disagree.
	 */
	public interface Constants extends InterfaceIPRoutingProtocolConstants {


		/**
		 * A field name joined after a dot to a property name forms a compound key, e.g.
		 * IP_HOLD_TIME_EIGRP plus .SYSTEM_NUMBER gives IP_HOLD_TIME_EIGRP.SYSTEM_NUMBER.
		 */
		public static final String SYSTEM_NUMBER = "SYSTEM_NUMBER";
		public static final String IP_HELLO_INTERVAL_EIGRP = "IP_HELLO_INTERVAL_EIGRP";
		public static final String IP_HELLO_INTERVAL_EIGRP__SYSTEM_NUMBER = "IP_HELLO_INTERVAL_EIGRP.SYSTEM_NUMBER";
		public static final String SECONDS = "SECONDS";
		public static final String IP_HELLO_INTERVAL_EIGRP__SECONDS = "IP_HELLO_INTERVAL_EIGRP.SECONDS";
		public static final String IP_HOLD_TIME_EIGRP = "IP_HOLD_TIME_EIGRP";
		public static final String IP_HOLD_TIME_EIGRP__SYSTEM_NUMBER = "IP_HOLD_TIME_EIGRP.SYSTEM_NUMBER";
		public static final String IP_HOLD_TIME_EIGRP__SECONDS = "IP_HOLD_TIME_EIGRP.SECONDS";
		public static final String IP_SPLIT_HORIZON_EIGRP = "IP_SPLIT_HORIZON_EIGRP";
		public static final String IP_SPLIT_HORIZON_EIGRP__SYSTEM_NUMBER = "IP_SPLIT_HORIZON_EIGRP.SYSTEM_NUMBER";
		/**
		 * ENABLED appears only in the split-horizon and summary-address compound keys.
		 */
		public static final String ENABLED = "ENABLED";
		public static final String IP_SPLIT_HORIZON_EIGRP__ENABLED = "IP_SPLIT_HORIZON_EIGRP.ENABLED";
		public static final String IP_SUMMARY_ADDRESS_EIGRP = "IP_SUMMARY_ADDRESS_EIGRP";
		public static final String IP_SUMMARY_ADDRESS_EIGRP__SYSTEM_NUMBER = "IP_SUMMARY_ADDRESS_EIGRP.SYSTEM_NUMBER";
		public static final String IP_ADDRESS = "IP_ADDRESS";
		public static final String IP_SUMMARY_ADDRESS_EIGRP__IP_ADDRESS = "IP_SUMMARY_ADDRESS_EIGRP.IP_ADDRESS";
		public static final String MASK = "MASK";
		public static final String IP_SUMMARY_ADDRESS_EIGRP__MASK = "IP_SUMMARY_ADDRESS_EIGRP.MASK";
		public static final String IP_SUMMARY_ADDRESS_EIGRP__ENABLED = "IP_SUMMARY_ADDRESS_EIGRP.ENABLED";
	}
}
