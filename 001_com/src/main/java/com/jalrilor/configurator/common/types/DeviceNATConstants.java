/*
 * Gathers the string constants for NAT configuration in one interface that also inherits whatever
 * ProtocolConstants declares, so an implementing class can use all of them unqualified. Four
 * display labels come first, then the upper-case names in alphabetical order: a bare name for each
 * NAT statement group, dotted names for that group's fields, and bare field names mixed in by sort
 * order. Each dotted value is the group value, a dot, then the field value, shown in the Java name
 * by a double underscore.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceNATConstants extends ProtocolConstants {
	/**
	 * Display labels with spaces and mixed case, kept apart from the upper-case names below;
	 * "Access List" never equals ACCESS_LIST's value "ACCESS_LIST", so the two sets cannot stand
	 * in for each other in string comparisons.
	 */
	public static final String AccessList = "Access List";
	public static final String Interface = "Interface";
	public static final String NATPool = "NAT Pool";
	public static final String RouteMap = "Route Map";
	
	/**
	 * From here on the constants are sorted by name, which is why bare field names such as
	 * ACCESS_LIST, EXTENDABLE and GLOBAL_IP appear before the IP_NAT groups; a field of the same
	 * name in another inherited interface would make an unqualified use ambiguous.
	 */
	public static final String ACCESS_LIST = "ACCESS_LIST";
	public static final String EXTENDABLE = "EXTENDABLE";
	public static final String GLOBAL_IP = "GLOBAL_IP";
	public static final String GLOBAL_PORT = "GLOBAL_PORT";
	/**
	 * The dynamic inside-source group has the widest field set among the dynamic groups: a name,
	 * an overload flag, a pool or interface, and a source filter given as a name plus a type.
	 */
	public static final String IP_NAT_DYNAMIC_INSIDE_SOURCE = "IP_NAT_DYNAMIC_INSIDE_SOURCE";
	/**
	 * Example: IP_NAT_DYNAMIC_INSIDE_SOURCE "IP_NAT_DYNAMIC_INSIDE_SOURCE", then ".", then NAME
	 * "NAME" gives this value; the literal is not built from those constants, so renaming either
	 * part means editing this line too.
	 */
	public static final String IP_NAT_DYNAMIC_INSIDE_SOURCE__NAME = "IP_NAT_DYNAMIC_INSIDE_SOURCE.NAME";
	public static final String IP_NAT_DYNAMIC_INSIDE_SOURCE__OVERLOAD = "IP_NAT_DYNAMIC_INSIDE_SOURCE.OVERLOAD";
	public static final String IP_NAT_DYNAMIC_INSIDE_SOURCE__POOL_INTERFACE = "IP_NAT_DYNAMIC_INSIDE_SOURCE.POOL_INTERFACE";
	public static final String IP_NAT_DYNAMIC_INSIDE_SOURCE__SOURCE_FILTER_NAME = "IP_NAT_DYNAMIC_INSIDE_SOURCE.SOURCE_FILTER_NAME";
	public static final String IP_NAT_DYNAMIC_INSIDE_SOURCE__SOURCE_FILTER_TYPE = "IP_NAT_DYNAMIC_INSIDE_SOURCE.SOURCE_FILTER_TYPE";
	/**
	 * Unlike the inside-source group, the outside-source group has a pool name and a source filter
	 * but no name, overload or pool-interface field.
	 */
	public static final String IP_NAT_DYNAMIC_OUTSIDE_SOURCE = "IP_NAT_DYNAMIC_OUTSIDE_SOURCE";
	public static final String IP_NAT_DYNAMIC_OUTSIDE_SOURCE__POOL_NAME = "IP_NAT_DYNAMIC_OUTSIDE_SOURCE.POOL_NAME";
	public static final String IP_NAT_DYNAMIC_OUTSIDE_SOURCE__SOURCE_FILTER_NAME = "IP_NAT_DYNAMIC_OUTSIDE_SOURCE.SOURCE_FILTER_NAME";
	public static final String IP_NAT_DYNAMIC_OUTSIDE_SOURCE__SOURCE_FILTER_TYPE = "IP_NAT_DYNAMIC_OUTSIDE_SOURCE.SOURCE_FILTER_TYPE";
	/**
	 * The inside-destination group takes only an access list and a pool name.
	 */
	public static final String IP_NAT_INSIDE_DESTINATION = "IP_NAT_INSIDE_DESTINATION";
	public static final String IP_NAT_INSIDE_DESTINATION__ACCESS_LIST = "IP_NAT_INSIDE_DESTINATION.ACCESS_LIST";
	public static final String IP_NAT_INSIDE_DESTINATION__POOL_NAME = "IP_NAT_INSIDE_DESTINATION.POOL_NAME";
	/**
	 * The pool group holds a name, a type, a start and an end address, and both a netmask and a
	 * prefix field.
	 */
	public static final String IP_NAT_POOL = "IP_NAT_POOL";
	public static final String IP_NAT_POOL__NETMASK = "IP_NAT_POOL.NETMASK";
	public static final String IP_NAT_POOL__POOL_END_IP = "IP_NAT_POOL.POOL_END_IP";
	public static final String IP_NAT_POOL__POOL_NAME = "IP_NAT_POOL.POOL_NAME";
	public static final String IP_NAT_POOL__POOL_START_IP = "IP_NAT_POOL.POOL_START_IP";
	public static final String IP_NAT_POOL__POOL_TYPE = "IP_NAT_POOL.POOL_TYPE";
	public static final String IP_NAT_POOL__PREFIX = "IP_NAT_POOL.PREFIX";
	public static final String IP_NAT_STATIC_INSIDE_SOURCE = "IP_NAT_STATIC_INSIDE_SOURCE";
	public static final String IP_NAT_STATIC_INSIDE_SOURCE__EXTENDABLE = "IP_NAT_STATIC_INSIDE_SOURCE.EXTENDABLE";
	public static final String IP_NAT_STATIC_INSIDE_SOURCE__GLOBAL_IP = "IP_NAT_STATIC_INSIDE_SOURCE.GLOBAL_IP";
	public static final String IP_NAT_STATIC_INSIDE_SOURCE__LOCAL_IP = "IP_NAT_STATIC_INSIDE_SOURCE.LOCAL_IP";
	public static final String IP_NAT_STATIC_INSIDE_SOURCE__NO_ALIAS = "IP_NAT_STATIC_INSIDE_SOURCE.NO_ALIAS";
	public static final String IP_NAT_STATIC_OUTSIDE_SOURCE = "IP_NAT_STATIC_OUTSIDE_SOURCE";
	public static final String IP_NAT_STATIC_OUTSIDE_SOURCE__EXTENDABLE = "IP_NAT_STATIC_OUTSIDE_SOURCE.EXTENDABLE";
	public static final String IP_NAT_STATIC_OUTSIDE_SOURCE__GLOBAL_IP = "IP_NAT_STATIC_OUTSIDE_SOURCE.GLOBAL_IP";
	public static final String IP_NAT_STATIC_OUTSIDE_SOURCE__LOCAL_IP = "IP_NAT_STATIC_OUTSIDE_SOURCE.LOCAL_IP";
	public static final String IP_NAT_STATIC_OUTSIDE_SOURCE__NO_ALIAS = "IP_NAT_STATIC_OUTSIDE_SOURCE.NO_ALIAS";
	/**
	 * The static port groups repeat those four static fields and add GLOBAL_PORT, LOCAL_PORT and
	 * PROTOCOL, giving seven dotted fields per group.
	 */
	public static final String IP_NAT_STATIC_PORT_INSIDE_SOURCE = "IP_NAT_STATIC_PORT_INSIDE_SOURCE";
	public static final String IP_NAT_STATIC_PORT_INSIDE_SOURCE__EXTENDABLE = "IP_NAT_STATIC_PORT_INSIDE_SOURCE.EXTENDABLE";
	public static final String IP_NAT_STATIC_PORT_INSIDE_SOURCE__GLOBAL_IP = "IP_NAT_STATIC_PORT_INSIDE_SOURCE.GLOBAL_IP";
	public static final String IP_NAT_STATIC_PORT_INSIDE_SOURCE__GLOBAL_PORT = "IP_NAT_STATIC_PORT_INSIDE_SOURCE.GLOBAL_PORT";
	public static final String IP_NAT_STATIC_PORT_INSIDE_SOURCE__LOCAL_IP = "IP_NAT_STATIC_PORT_INSIDE_SOURCE.LOCAL_IP";
	public static final String IP_NAT_STATIC_PORT_INSIDE_SOURCE__LOCAL_PORT = "IP_NAT_STATIC_PORT_INSIDE_SOURCE.LOCAL_PORT";
	public static final String IP_NAT_STATIC_PORT_INSIDE_SOURCE__NO_ALIAS = "IP_NAT_STATIC_PORT_INSIDE_SOURCE.NO_ALIAS";
	public static final String IP_NAT_STATIC_PORT_INSIDE_SOURCE__PROTOCOL = "IP_NAT_STATIC_PORT_INSIDE_SOURCE.PROTOCOL";
	public static final String IP_NAT_STATIC_PORT_OUTSIDE_SOURCE = "IP_NAT_STATIC_PORT_OUTSIDE_SOURCE";
	public static final String IP_NAT_STATIC_PORT_OUTSIDE_SOURCE__EXTENDABLE = "IP_NAT_STATIC_PORT_OUTSIDE_SOURCE.EXTENDABLE";
	public static final String IP_NAT_STATIC_PORT_OUTSIDE_SOURCE__GLOBAL_IP = "IP_NAT_STATIC_PORT_OUTSIDE_SOURCE.GLOBAL_IP";
	public static final String IP_NAT_STATIC_PORT_OUTSIDE_SOURCE__GLOBAL_PORT = "IP_NAT_STATIC_PORT_OUTSIDE_SOURCE.GLOBAL_PORT";
	public static final String IP_NAT_STATIC_PORT_OUTSIDE_SOURCE__LOCAL_IP = "IP_NAT_STATIC_PORT_OUTSIDE_SOURCE.LOCAL_IP";
	public static final String IP_NAT_STATIC_PORT_OUTSIDE_SOURCE__LOCAL_PORT = "IP_NAT_STATIC_PORT_OUTSIDE_SOURCE.LOCAL_PORT";
	public static final String IP_NAT_STATIC_PORT_OUTSIDE_SOURCE__NO_ALIAS = "IP_NAT_STATIC_PORT_OUTSIDE_SOURCE.NO_ALIAS";
	public static final String IP_NAT_STATIC_PORT_OUTSIDE_SOURCE__PROTOCOL = "IP_NAT_STATIC_PORT_OUTSIDE_SOURCE.PROTOCOL";
	/**
	 * Each translation group has a single field whose suffix repeats the group name, as in
	 * "IP_NAT_TRANSLATION_DNS.IP_NAT_TRANSLATION_DNS", so no separate bare field constant exists
	 * for these.
	 */
	public static final String IP_NAT_TRANSLATION_DNS = "IP_NAT_TRANSLATION_DNS";
	public static final String IP_NAT_TRANSLATION_DNS__IP_NAT_TRANSLATION_DNS = "IP_NAT_TRANSLATION_DNS.IP_NAT_TRANSLATION_DNS";
	public static final String IP_NAT_TRANSLATION_FINRST = "IP_NAT_TRANSLATION_FINRST";
	public static final String IP_NAT_TRANSLATION_FINRST__IP_NAT_TRANSLATION_FINRST = "IP_NAT_TRANSLATION_FINRST.IP_NAT_TRANSLATION_FINRST";
	public static final String IP_NAT_TRANSLATION_ICMP = "IP_NAT_TRANSLATION_ICMP";
	public static final String IP_NAT_TRANSLATION_ICMP__IP_NAT_TRANSLATION_ICMP = "IP_NAT_TRANSLATION_ICMP.IP_NAT_TRANSLATION_ICMP";
	public static final String IP_NAT_TRANSLATION_MAX = "IP_NAT_TRANSLATION_MAX";
	public static final String IP_NAT_TRANSLATION_MAX__IP_NAT_TRANSLATION_MAX = "IP_NAT_TRANSLATION_MAX.IP_NAT_TRANSLATION_MAX";
	public static final String IP_NAT_TRANSLATION_SYN = "IP_NAT_TRANSLATION_SYN";
	public static final String IP_NAT_TRANSLATION_SYN__IP_NAT_TRANSLATION_SYN = "IP_NAT_TRANSLATION_SYN.IP_NAT_TRANSLATION_SYN";
	public static final String IP_NAT_TRANSLATION_TCP = "IP_NAT_TRANSLATION_TCP";
	public static final String IP_NAT_TRANSLATION_TCP__IP_NAT_TRANSLATION_TCP = "IP_NAT_TRANSLATION_TCP.IP_NAT_TRANSLATION_TCP";
	public static final String IP_NAT_TRANSLATION_TIMEOUT = "IP_NAT_TRANSLATION_TIMEOUT";
	public static final String IP_NAT_TRANSLATION_TIMEOUT__IP_NAT_TRANSLATION_TIMEOUT = "IP_NAT_TRANSLATION_TIMEOUT.IP_NAT_TRANSLATION_TIMEOUT";
	public static final String IP_NAT_TRANSLATION_UDP = "IP_NAT_TRANSLATION_UDP";
	public static final String IP_NAT_TRANSLATION_UDP__IP_NAT_TRANSLATION_UDP = "IP_NAT_TRANSLATION_UDP.IP_NAT_TRANSLATION_UDP";
	/**
	 * These bare names are the same text found after the dot in the dotted group fields above, for
	 * example LOCAL_IP in IP_NAT_STATIC_INSIDE_SOURCE__LOCAL_IP.
	 */
	public static final String LOCAL_IP = "LOCAL_IP";
	public static final String LOCAL_PORT = "LOCAL_PORT";
	public static final String NAME = "NAME";
	public static final String NETMASK = "NETMASK";
	public static final String NO_ALIAS = "NO_ALIAS";
	public static final String OVERLOAD = "OVERLOAD";
	public static final String POOL_END_IP = "POOL_END_IP";
	public static final String POOL_INTERFACE = "POOL_INTERFACE";
	public static final String POOL_NAME = "POOL_NAME";
	public static final String POOL_START_IP = "POOL_START_IP";
	public static final String POOL_TYPE = "POOL_TYPE";
	public static final String PREFIX = "PREFIX";
	public static final String PROTOCOL = "PROTOCOL";
	public static final String SOURCE_FILTER_NAME = "SOURCE_FILTER_NAME";
	public static final String SOURCE_FILTER_TYPE = "SOURCE_FILTER_TYPE";
}
