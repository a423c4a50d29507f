/*
 * Holds the RADIUS entry's property names and the "property.field" keys used by help text, flags
 * and validation.
 */
package com.jalrilor.configurator.common.types.radius;

public interface RadiusSetupConstants {
    final public String  ENABLED = "ENABLED";
    final public String  ENABLED__ENABLED = ENABLED + "." + ENABLED ;
	
    final public String  SERVER_IP_ADDRESSES = "SERVER_IP_ADDRESSES";
    /**
     * The server table's keys join the single multi-entry property name with each field name, e.g.
     * "SERVER_IP_ADDRESSES.SECRET".
     */
    final public String  SERVER_IP_ADDRESSES__IP_ADDRESS = SERVER_IP_ADDRESSES + "." + "IP_ADDRESS";
    final public String  SERVER_IP_ADDRESSES__PROFILE = SERVER_IP_ADDRESSES + "." + "PROFILE";
    final public String  SERVER_IP_ADDRESSES__SECRET = SERVER_IP_ADDRESSES + "." + "SECRET";
    final public String  SERVER_IP_ADDRESSES__PORT_AUTH = SERVER_IP_ADDRESSES + "." + "PORT_AUTH";
    final public String  SERVER_IP_ADDRESSES__PORT_ACC = SERVER_IP_ADDRESSES + "." + "PORT_ACC";

    /**
     * These bare field names match the field names that RadiusSetup builds the server table with.
     */
    final public String  IP_ADDRESS = "IP_ADDRESS";
    final public String  PROFILE = "PROFILE";
    final public String  SECRET = "SECRET";
    final public String  PORT_AUTH = "PORT_AUTH";
    final public String  PORT_ACC = "PORT_ACC";

    final public String  AUTH_ITER = "AUTH_ITER";
    /**
     * Single-field properties repeat their name in the key, e.g. "AUTH_ITER.AUTH_ITER".
     */
    final public String  AUTH_ITER__AUTH_ITER = AUTH_ITER + "." + AUTH_ITER;
    
    final public String  ACC_ITER = "ACC_ITER";
    final public String  ACC_ITER__ACC_ITER = ACC_ITER + "." + ACC_ITER;
    
    final public String  CLIENT_IP = "CLIENT_IP";
    final public String  CLIENT_IP__CLIENT_IP = CLIENT_IP + "." + CLIENT_IP;
}
