/*
 * Keys for ISIS properties and their fields, adding to the IP routing protocol keys. Bare names
 * such as LSP_MTU key a property, FIELD_0 to FIELD_2 key fields inside one, and the
 * double-underscore constants hold the dotted property.field form, for example LSP_MTU.FIELD_0,
 * that DeviceISIS.getHelpText matches. Most properties have only FIELD_0; LSP_GEN_INTERVAL has two
 * fields and SUMMARY_ADDRESS three.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceISISConstants extends DeviceIPRoutingProtocolConstants
{
	final String AREA_PASSWORD = "AREA_PASSWORD";
	final String AREA_PASSWORD__FIELD_0 = "AREA_PASSWORD.FIELD_0";
	final String DOMAIN_PASSWORD = "DOMAIN_PASSWORD";
	final String DOMAIN_PASSWORD__FIELD_0 = "DOMAIN_PASSWORD.FIELD_0";
	/**
	 * Field keys shared by all ISIS properties; the same FIELD_0 appears in many properties and is
	 * told apart by the property key in the dotted form.
	 */
	final String FIELD_0 = "FIELD_0";
	final String FIELD_1 = "FIELD_1";
	final String FIELD_2 = "FIELD_2";
	final String IGNORE_LSP_ERRORS = "IGNORE_LSP_ERRORS";
	final String IGNORE_LSP_ERRORS__FIELD_0 = "IGNORE_LSP_ERRORS.FIELD_0";
	final String IS_TYPE = "IS_TYPE";
	final String IS_TYPE__FIELD_0 = "IS_TYPE.FIELD_0";
	final String LOG_ADJACENCY_CHANGES = "LOG_ADJACENCY_CHANGES";
	final String LOG_ADJACENCY_CHANGES__FIELD_0 = "LOG_ADJACENCY_CHANGES.FIELD_0";
	final String LSP_GEN_INTERVAL = "LSP_GEN_INTERVAL";
	final String LSP_GEN_INTERVAL__FIELD_0 = "LSP_GEN_INTERVAL.FIELD_0";
	final String LSP_GEN_INTERVAL__FIELD_1 = "LSP_GEN_INTERVAL.FIELD_1";
	final String LSP_MTU = "LSP_MTU";
	final String LSP_MTU__FIELD_0 = "LSP_MTU.FIELD_0";
	final String LSP_REFRESH_INTERVAL = "LSP_REFRESH_INTERVAL";
	final String LSP_REFRESH_INTERVAL__FIELD_0 = "LSP_REFRESH_INTERVAL.FIELD_0";
	final String MAXIMUM_PATHS = "MAXIMUM_PATHS";
	final String MAXIMUM_PATHS__FIELD_0 = "MAXIMUM_PATHS.FIELD_0";
	final String MAX_LSP_LIFETIME = "MAX_LSP_LIFETIME";
	final String MAX_LSP_LIFETIME__FIELD_0 = "MAX_LSP_LIFETIME.FIELD_0";
	final String NET = "NET";
	final String NET__FIELD_0 = "NET.FIELD_0";
	final String ROUTER_ISIS = "ROUTER_ISIS";
	final String ROUTER_ISIS__FIELD_0 = "ROUTER_ISIS.FIELD_0";
	final String SET_OVERLOAD_BIT = "SET_OVERLOAD_BIT";
	final String SET_OVERLOAD_BIT__FIELD_0 = "SET_OVERLOAD_BIT.FIELD_0";
	final String SUMMARY_ADDRESS = "SUMMARY_ADDRESS";
	final String SUMMARY_ADDRESS__FIELD_0 = "SUMMARY_ADDRESS.FIELD_0";
	final String SUMMARY_ADDRESS__FIELD_1 = "SUMMARY_ADDRESS.FIELD_1";
	final String SUMMARY_ADDRESS__FIELD_2 = "SUMMARY_ADDRESS.FIELD_2";
}
