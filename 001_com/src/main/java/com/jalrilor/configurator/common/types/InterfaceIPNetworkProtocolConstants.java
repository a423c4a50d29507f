/*
 * Lists the keys for the IP interface node, where each compound key is a property name and a field
 * name joined by a dot, plus a group label and two side labels.
 */
package com.jalrilor.configurator.common.types;

public interface InterfaceIPNetworkProtocolConstants extends InterfaceNetworkProtocolConstants {

	public static final String IP_PRIMARY_ADDRESS = "IP_PRIMARY_ADDRESS";
	public static final String IP_PRIMARY_ADDRESS__IP_ADDRESS = "IP_PRIMARY_ADDRESS.IP_ADDRESS";
	public static final String SUBNET_MASK = "SUBNET_MASK";
	public static final String IP_PRIMARY_ADDRESS__SUBNET_MASK = "IP_PRIMARY_ADDRESS.SUBNET_MASK";
	public static final String IP_BROADCAST_ADDRESS = "IP_BROADCAST_ADDRESS";
	public static final String IP_BROADCAST_ADDRESS__IP_BROADCAST_ADDRESS = "IP_BROADCAST_ADDRESS.IP_BROADCAST_ADDRESS";
	public static final String IP_ADDRESS = "IP_ADDRESS";
	public static final String IP_REDIRECTS = "IP_REDIRECTS";
	public static final String ENABLED = "ENABLED";
	public static final String IP_REDIRECTS__ENABLED = "IP_REDIRECTS.ENABLED";

	/**
	 * Group name that populatePropertySet passes when it adds IP_REDIRECTS.
	 */
	public static final String ADVANCED_GROUP = "Advanced";
	/**
	 * Inside and Outside are plain lowercase values with no compound key.
	 */
	public static final String Inside = "inside";
	public static final String Outside = "outside";

}
