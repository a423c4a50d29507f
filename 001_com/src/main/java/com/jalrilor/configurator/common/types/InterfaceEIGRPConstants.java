/*
 * Holds the string keys for the EIGRP interface node: bare property and field names, plus compound
 * PROPERTY.FIELD keys made by joining them with a dot.
 */
package com.jalrilor.configurator.common.types;

/**
 * InterfaceEIGRP implements this interface, and its nested Constants interface holds the same
 * names and values, so the two must change together.
 */
public interface InterfaceEIGRPConstants extends InterfaceIPRoutingProtocolConstants {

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
	 * ENABLED is shared by the split-horizon and summary-address compound keys.
	 */
	public static final String ENABLED = "ENABLED";
	public static final String IP_SPLIT_HORIZON_EIGRP__ENABLED = "IP_SPLIT_HORIZON_EIGRP.ENABLED";
	public static final String IP_SUMMARY_ADDRESS_EIGRP = "IP_SUMMARY_ADDRESS_EIGRP";
	public static final String IP_SUMMARY_ADDRESS_EIGRP__SYSTEM_NUMBER = "IP_SUMMARY_ADDRESS_EIGRP.SYSTEM_NUMBER";
	/**
	 * IP_ADDRESS and MASK appear only in the summary-address compound keys.
	 */
	public static final String IP_ADDRESS = "IP_ADDRESS";
	public static final String IP_SUMMARY_ADDRESS_EIGRP__IP_ADDRESS = "IP_SUMMARY_ADDRESS_EIGRP.IP_ADDRESS";
	public static final String MASK = "MASK";
	public static final String IP_SUMMARY_ADDRESS_EIGRP__MASK = "IP_SUMMARY_ADDRESS_EIGRP.MASK";
	public static final String IP_SUMMARY_ADDRESS_EIGRP__ENABLED = "IP_SUMMARY_ADDRESS_EIGRP.ENABLED";
}
