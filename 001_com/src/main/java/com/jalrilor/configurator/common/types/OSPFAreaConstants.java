/*
 * Property and field ids for OSPFArea. Each double-underscore name holds the dotted key that joins
 * a property id to one of its field ids.
 */
package com.jalrilor.configurator.common.types;

public interface OSPFAreaConstants {
	String AREA_ID								= "AREA_ID";
	String DEFAULT_COST							= "DEFAULT_COST";
	String ENABLED								= "ENABLED";
	String NO_SUMMARY							= "NO_SUMMARY";
	String OSPF_AREA_AUTHENTICATION				= "OSPF_AREA_AUTHENTICATION";
	/**
	 * ENABLED appears under two properties, and this key is OSPF_AREA_AUTHENTICATION, a dot, then
	 * ENABLED.
	 */
	String OSPF_AREA_AUTHENTICATION__ENABLED	= "OSPF_AREA_AUTHENTICATION.ENABLED";
	String OSPF_AREA_DEFAULT_COST				= "OSPF_AREA_DEFAULT_COST";
	String OSPF_AREA_DEFAULT_COST__DEFAULT_COST	= "OSPF_AREA_DEFAULT_COST.DEFAULT_COST";
	String OSPF_AREA_STUB						= "OSPF_AREA_STUB";
	String OSPF_AREA_STUB__ENABLED				= "OSPF_AREA_STUB.ENABLED";
	String OSPF_AREA_STUB__NO_SUMMARY			= "OSPF_AREA_STUB.NO_SUMMARY";
	String OSPF_NETWORK_AREA					= "OSPF_NETWORK_AREA";
	String OSPF_NETWORK_AREA__AREA_ID			= "OSPF_NETWORK_AREA.AREA_ID";
}
