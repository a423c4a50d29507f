/*
 * Holds the property keys for the static route object. Each bare name is a group or field name,
 * and each GROUP__FIELD constant holds the dotted "GROUP.FIELD" path used for flag and help-text
 * lookups. IP_ADDRESS and SUBNET_MASK serve as field names in both the ADDRESS and
 * NEXT_HOP_ADDRESS groups, so only the dotted form tells them apart.
 */
package com.jalrilor.configurator.common.types;

public interface IPStaticRouteConstants extends DeviceIPRoutingProtocolConstants {
	public static final String ADDRESS = "ADDRESS";
	public static final String ADDRESS__IP_ADDRESS = "ADDRESS.IP_ADDRESS";
	public static final String IP_ADDRESS = "IP_ADDRESS";
	public static final String ADDRESS__SUBNET_MASK = "ADDRESS.SUBNET_MASK";
	public static final String SUBNET_MASK = "SUBNET_MASK";
	public static final String COST = "COST";
	public static final String COST__COST = "COST.COST";
	public static final String NEXT_HOP_ADDRESS = "NEXT_HOP_ADDRESS";
	public static final String NEXT_HOP_ADDRESS__IP_ADDRESS = "NEXT_HOP_ADDRESS.IP_ADDRESS";
	public static final String NEXT_HOP_ADDRESS__SUBNET_MASK = "NEXT_HOP_ADDRESS.SUBNET_MASK";
	public static final String PREFERENCE = "PREFERENCE";
	public static final String PREFERENCE__PREFERENCE = "PREFERENCE.PREFERENCE";
}
