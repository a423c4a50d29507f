/*
 * Holds the async serial keys on top of the inherited serial interface ones: each property name,
 * its dotted property.field keys, and the bare field names ENABLED and IP_ADDRESS.
 */
package com.jalrilor.configurator.common.types;

public interface AsyncSerialInterfaceConstants extends SerialInterfaceConstants
{

	final static String ASYNC_DEFAULT_IP_ADDRESS			= "ASYNC_DEFAULT_IP_ADDRESS";
	/**
	 * Each key is built by appending the field name to the property name, so these values match
	 * the keys AsyncSerialInterface uses in getHelpText, validate and its flag changes.
	 */
	final static String ASYNC_DEFAULT_IP_ADDRESS__ENABLED			= ASYNC_DEFAULT_IP_ADDRESS + ".ENABLED";
	final static String ASYNC_DEFAULT_IP_ADDRESS__IP_ADDRESS		= ASYNC_DEFAULT_IP_ADDRESS + ".IP_ADDRESS";

	final static String ASYNC_DEFAULT_ROUTING				= "ASYNC_DEFAULT_ROUTING";
	final static String ASYNC_DEFAULT_ROUTING__ENABLED	= ASYNC_DEFAULT_ROUTING + ".ENABLED";

	final static String ASYNC_DYNAMIC_ADDRESS				= "ASYNC_DYNAMIC_ADDRESS";
	final static String ASYNC_DYNAMIC_ADDRESS__ENABLED	= ASYNC_DYNAMIC_ADDRESS + ".ENABLED";

	final static String ASYNC_DYNAMIC_ROUTING				= "ASYNC_DYNAMIC_ROUTING";
	final static String ASYNC_DYNAMIC_ROUTING__ENABLED	= ASYNC_DYNAMIC_ROUTING + ".ENABLED";

	final static String ASYNC_MODE 						= "ASYNC_MODE";
	final static String ASYNC_MODE__ASYNC_MODE    	  		= ASYNC_MODE + ".ASYNC_MODE";
	final static String BANDWIDTH 						= "BANDWIDTH";
	final static String BANDWIDTH__BANDWIDTH				= BANDWIDTH + ".BANDWIDTH";

	final static String ENABLED								= "ENABLED";
	final static String IP_ADDRESS							= "IP_ADDRESS";
}
