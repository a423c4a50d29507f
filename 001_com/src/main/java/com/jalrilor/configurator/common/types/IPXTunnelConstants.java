/*
 * Holds the property keys for the IPX tunnel. Each of the six groups holds one field of the same
 * name, so each GROUP__FIELD constant is the name repeated with a dot, such as
 * "TUNNEL_MTU.TUNNEL_MTU". The IPXTunnel help text, flags and encapsulation check all look fields
 * up by these dotted paths.
 */
package com.jalrilor.configurator.common.types;

public interface IPXTunnelConstants extends Layer3NetworkConstants {
	public static final String IPX_NETWORK = "IPX_NETWORK";
	public static final String IPX_NETWORK__IPX_NETWORK = "IPX_NETWORK.IPX_NETWORK";
	public static final String ENCAPSULATION = "ENCAPSULATION";
	public static final String ENCAPSULATION__ENCAPSULATION = "ENCAPSULATION.ENCAPSULATION";
	public static final String TUNNEL_KEY = "TUNNEL_KEY";
	public static final String TUNNEL_KEY__TUNNEL_KEY = "TUNNEL_KEY.TUNNEL_KEY";
	public static final String TUNNEL_CHECKSUM = "TUNNEL_CHECKSUM";
	public static final String TUNNEL_CHECKSUM__TUNNEL_CHECKSUM = "TUNNEL_CHECKSUM.TUNNEL_CHECKSUM";
	public static final String TUNNEL_SEQUENCE_DATAGRAMS = "TUNNEL_SEQUENCE_DATAGRAMS";
	public static final String TUNNEL_SEQUENCE_DATAGRAMS__TUNNEL_SEQUENCE_DATAGRAMS = "TUNNEL_SEQUENCE_DATAGRAMS.TUNNEL_SEQUENCE_DATAGRAMS";
	public static final String TUNNEL_MTU = "TUNNEL_MTU";
	public static final String TUNNEL_MTU__TUNNEL_MTU = "TUNNEL_MTU.TUNNEL_MTU";
}
