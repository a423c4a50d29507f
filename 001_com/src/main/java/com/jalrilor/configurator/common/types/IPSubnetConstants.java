/*
 * Holds the property keys for the subnet object. NETWORK_ADDRESS, SUBNET_MASK and
 * BROADCAST_ADDRESS are fields inside the BASE_ADDRESS group. AUTO_ASSIGN and NUMBER_ASCENDING are
 * groups that each hold one field of the same name, which gives keys such as
 * "AUTO_ASSIGN.AUTO_ASSIGN".
 */
package com.jalrilor.configurator.common.types;

public interface IPSubnetConstants extends Layer3NetworkConstants {
	public static final String BASE_ADDRESS = "BASE_ADDRESS";
	public static final String BASE_ADDRESS__BROADCAST_ADDRESS = "BASE_ADDRESS.BROADCAST_ADDRESS";
	public static final String BROADCAST_ADDRESS = "BROADCAST_ADDRESS";
	public static final String BASE_ADDRESS__NETWORK_ADDRESS = "BASE_ADDRESS.NETWORK_ADDRESS";
	public static final String NETWORK_ADDRESS = "NETWORK_ADDRESS";
	public static final String BASE_ADDRESS__SUBNET_MASK = "BASE_ADDRESS.SUBNET_MASK";
	public static final String SUBNET_MASK = "SUBNET_MASK";
	public static final String AUTO_ASSIGN = "AUTO_ASSIGN";
	public static final String AUTO_ASSIGN__AUTO_ASSIGN = "AUTO_ASSIGN.AUTO_ASSIGN";
	public static final String NUMBER_ASCENDING = "NUMBER_ASCENDING";
	public static final String NUMBER_ASCENDING__NUMBER_ASCENDING = "NUMBER_ASCENDING.NUMBER_ASCENDING";
}
