/*
 * Defines only string constants, in three groups, that other code uses as keys and values for STUN
 * and BSTUN device settings. In the first group each symbol name's value equals its own
 * identifier. In the second, each option value is padded with one space on each side. In the
 * third, each field key has the form SYMBOL.FIELD, and the double underscore in its identifier
 * stands for the dot in its value. Because the interface extends DeviceNetworkProtocolConstants,
 * any implementing class also sees those inherited constants unqualified.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceSTUNConstants extends DeviceNetworkProtocolConstants {
	//////////////////////////////////////////////////////
	// Known symbol names
    public final static String	PROTOCOL_SPEC = "PROTOCOL_SPEC";
    /**
     * STUN and BSTUN also begin many compound keys further down, but those keys are written out as
     * whole literals rather than built from these constants, so renaming one here changes none of
     * them.
     */
    public final static String	STUN = "STUN";
    public final static String	IP_ADDRESS = "IP_ADDRESS";
    /**
     * Field-level names like this one reappear after the dot in several compound keys below, e.g.
     * PRIORITY_LIST_STUN.GROUP_NUMBER, STUN_PROTOCOL_GROUP.GROUP_NUMBER and
     * BSTUN_PROTOCOL_GROUP.GROUP_NUMBER.
     */
    public final static String	GROUP_NUMBER = "GROUP_NUMBER";
	public final static String	PRIORITY_LIST_STUN = "PRIORITY_LIST_STUN";
	public final static String	PRIORITY_LIST_IP = "PRIORITY_LIST_IP";
	public final static String	QUEUE_LIST_BSTUN = "QUEUE_LIST_BSTUN";
	public final static String	PRIORITY_LIST_BSTUN = "PRIORITY_LIST_BSTUN";
	public final static String	QUEUE_LIST_IP = "QUEUE_LIST_IP";
	public final static String	STUN_REMOTE_PEER_KEEPALIVE = "STUN_REMOTE_PEER_KEEPALIVE";
	public final static String	BSTUN_REMOTE_PEER_KEEPALIVE = "BSTUN_REMOTE_PEER_KEEPALIVE";
	public final static String	SDLC_TG = "SDLC_TG";
	public final static String	SDLC_ADDR = "SDLC_ADDR";
	public final static String	LOCALSAP = "LOCALSAP";
	public final static String	ADDRESS = "ADDRESS";
	public final static String	BISYNC_POLICY = "BISYNC_POLICY";
	public final static String	TCP_QUEUE_MAX = "TCP_QUEUE_MAX";
	public final static String	STUN_PROTOCOL_GROUP = "STUN_PROTOCOL_GROUP";
	/**
	 * ADDRESSNUMBER and ADDRESS_NUMBER are different strings. Every compound key in this interface
	 * uses only the underscored spelling, so the two cannot be swapped for each other.
	 */
	public final static String	ADDRESSNUMBER = "ADDRESSNUMBER";
	public final static String	PRIORITY = "PRIORITY";
	public final static String	STUN_SCHEMA = "STUN_SCHEMA";
	public final static String	FORMAT_KEYWORD = "FORMAT_KEYWORD";
	public final static String	NAME = "NAME";
	public final static String	CONSTANT_OFFSET = "CONSTANT_OFFSET";
	public final static String	ADDRESS_LENGTH = "ADDRESS_LENGTH";
	public final static String	STUN_PEER_NAME = "STUN_PEER_NAME";
	public final static String	LOCAL_ACK = "LOCAL_ACK";
	public final static String	COUNT = "COUNT";
	public final static String	SERVLIM_COUNT = "SERVLIM_COUNT";
	public final static String	BSTUN_GROUP = "BSTUN_GROUP";
	public final static String	BSC_ADDR = "BSC_ADDR";
	public final static String	BSTUN_PROTOCOL_GROUP = "BSTUN_PROTOCOL_GROUP";
	public final static String	LIST_NUMBER = "LIST_NUMBER";
	public final static String	QUEUE_KEYWORD = "QUEUE_KEYWORD";
	public final static String	GREATER_LESS = "GREATER_LESS";
	public final static String	PACKETSIZE = "PACKETSIZE";
	public final static String	TIME = "TIME";
	public final static String	SECONDS = "SECONDS";
	public final static String	STUN_ROUTE_ADDRESS_TCP = "STUN_ROUTE_ADDRESS_TCP";
	public final static String	ADDRESS_NUMBER = "ADDRESS_NUMBER";
	public final static String	BSTUN = "BSTUN";
	public final static String	BSTUN_KEEPALIVE_COUNT = "BSTUN_KEEPALIVE_COUNT";
	public final static String	STUN_KEEPALIVE_COUNT = "STUN_KEEPALIVE_COUNT";
	public final static String	TCP_PORT_NUMBER = "TCP_PORT_NUMBER";
	public final static String	RETRIES = "RETRIES";
	public final static String	BSTUN_PEER_NAME = "BSTUN_PEER_NAME";
	public final static String	FRAME_RELAY_PORT = "FRAME_RELAY_PORT";
	public final static String	NUMBER = "NUMBER";

	////////////////////////////////////////////////////////
	// Symbol Values Constants
    public final static String	SCHEMA = " schema ";
    /**
     * Every value in this group carries a leading and a trailing space, so a plain equals
     * comparison against a stored value matches only if the padding is kept; "sdlc" alone would
     * not equal SDLC.
     */
    public final static String	SDLC = " sdlc ";
    public final static String	BSC = " bsc ";
    public final static String	BSC_LOCAL_ACK = " bsc local ack ";
	public final static String	DECIMAL = " decimal ";
	public final static String	HEXADECIMAL = " hexadecimal ";
	public final static String	OCTAL = " octal ";
	public final static String	NORMAL = " normal ";
	public final static String	BASIC = " basic ";
	public final static String	LOW = " low ";
	public final static String	MEDIUM = " medium ";
	public final static String	HIGH = " high ";
	public final static String	ALL = " all ";
	/**
	 * Unlike the rest of this group, these two values do not repeat their constant's name: GREATER
	 * holds " gt " and LESS holds " lt ".
	 */
	public final static String	GREATER = " gt ";
	public final static String	LESS = " lt ";

	// PRIORITY_LIST_STUN fields
	public	final static String	PRIORITY_LIST_STUN__LIST_NUMBER = "PRIORITY_LIST_STUN.LIST_NUMBER";
	/**
	 * Each compound key is the owning symbol name, a dot, then a field name from the first group;
	 * PRIORITY_LIST_STUN with ADDRESS gives "PRIORITY_LIST_STUN.ADDRESS".
	 */
	public	final static String	PRIORITY_LIST_STUN__ADDRESS = "PRIORITY_LIST_STUN.ADDRESS";
	public	final static String	PRIORITY_LIST_STUN__GROUP_NUMBER = "PRIORITY_LIST_STUN.GROUP_NUMBER";
	public	final static String	PRIORITY_LIST_STUN__ADDRESS_NUMBER = "PRIORITY_LIST_STUN.ADDRESS_NUMBER";
	public	final static String	PRIORITY_LIST_STUN__GREATER_LESS = "PRIORITY_LIST_STUN.GREATER_LESS";
	public	final static String	PRIORITY_LIST_STUN__QUEUE_KEYWORD = "PRIORITY_LIST_STUN.QUEUE_KEYWORD";
	public	final static String	PRIORITY_LIST_STUN__PACKETSIZE = "PRIORITY_LIST_STUN.PACKETSIZE";

	// PRIORITY_LIST_BSTUN fields
	public	final static String	PRIORITY_LIST_BSTUN__PACKETSIZE = "PRIORITY_LIST_BSTUN.PACKETSIZE";
	public	final static String	PRIORITY_LIST_BSTUN__GREATER_LESS = "PRIORITY_LIST_BSTUN.GREATER_LESS";
	public	final static String	PRIORITY_LIST_BSTUN__LIST_NUMBER = "PRIORITY_LIST_BSTUN.LIST_NUMBER";
	public	final static String	PRIORITY_LIST_BSTUN__QUEUE_KEYWORD = "PRIORITY_LIST_BSTUN.QUEUE_KEYWORD";
	public	final static String	PRIORITY_LIST_BSTUN__ADDRESS = "PRIORITY_LIST_BSTUN.ADDRESS";
	public	final static String	PRIORITY_LIST_BSTUN__BSC_ADDR = "PRIORITY_LIST_BSTUN.BSC_ADDR";
	public	final static String	PRIORITY_LIST_BSTUN__BSTUN_GROUP = "PRIORITY_LIST_BSTUN.BSTUN_GROUP";

	// QUEUE_LIST_BSTUN fields
	public	final static String	QUEUE_LIST_BSTUN__PACKETSIZE = "QUEUE_LIST_BSTUN.PACKETSIZE";
	public	final static String	QUEUE_LIST_BSTUN__GREATER_LESS = "QUEUE_LIST_BSTUN.GREATER_LESS";
	public	final static String	QUEUE_LIST_BSTUN__LIST_NUMBER = "QUEUE_LIST_BSTUN.LIST_NUMBER";
	public	final static String	QUEUE_LIST_BSTUN__QUEUE_KEYWORD = "QUEUE_LIST_BSTUN.QUEUE_KEYWORD";
	public	final static String	QUEUE_LIST_BSTUN__ADDRESS = "QUEUE_LIST_BSTUN.ADDRESS";
	public	final static String	QUEUE_LIST_BSTUN__BSC_ADDR = "QUEUE_LIST_BSTUN.BSC_ADDR";
	public	final static String	QUEUE_LIST_BSTUN__BSTUN_GROUP = "QUEUE_LIST_BSTUN.BSTUN_GROUP";

	// PRIORITY_LIST_IP fields
	public	final static String	PRIORITY_LIST_IP__LIST_NUMBER = "PRIORITY_LIST_IP.LIST_NUMBER";
	public	final static String	PRIORITY_LIST_IP__QUEUE_KEYWORD = "PRIORITY_LIST_IP.QUEUE_KEYWORD";
	public	final static String	PRIORITY_LIST_IP__TCP_PORT_NUMBER = "PRIORITY_LIST_IP.TCP_PORT_NUMBER";

	// QUEUE_LIST_IP fields
	public	final static String	QUEUE_LIST_IP__LIST_NUMBER = "QUEUE_LIST_IP.LIST_NUMBER";
	public	final static String	QUEUE_LIST_IP__QUEUE_KEYWORD = "QUEUE_LIST_IP.QUEUE_KEYWORD";
	public	final static String	QUEUE_LIST_IP__TCP_PORT_NUMBER = "QUEUE_LIST_IP.TCP_PORT_NUMBER";

	// Remote peer keepalive
	public	final static String	STUN_REMOTE_PEER_KEEPALIVE__SECONDS = "STUN_REMOTE_PEER_KEEPALIVE.SECONDS";
	public	final static String	BSTUN_REMOTE_PEER_KEEPALIVE__SECONDS = "BSTUN_REMOTE_PEER_KEEPALIVE.SECONDS";

	// Peer names
	public	final static String	STUN_PEER_NAME__IP_ADDRESS = "STUN_PEER_NAME.IP_ADDRESS";
	public	final static String	BSTUN_PEER_NAME__IP_ADDRESS = "BSTUN_PEER_NAME.IP_ADDRESS";

	// Protocol groups
	public	final static String	STUN_PROTOCOL_GROUP__GROUP_NUMBER = "STUN_PROTOCOL_GROUP.GROUP_NUMBER";
	public	final static String	BSTUN_PROTOCOL_GROUP__GROUP_NUMBER = "BSTUN_PROTOCOL_GROUP.GROUP_NUMBER";
	public	final static String	STUN_PROTOCOL_GROUP__SDLC_TG = "STUN_PROTOCOL_GROUP.SDLC_TG";
	public	final static String	STUN_PROTOCOL_GROUP__PROTOCOL_SPEC = "STUN_PROTOCOL_GROUP.PROTOCOL_SPEC";
	public	final static String	BSTUN_PROTOCOL_GROUP__BISYNC_POLICY = "BSTUN_PROTOCOL_GROUP.BISYNC_POLICY";

	// STUN_SCHEMA fields
	public	final static String	STUN_SCHEMA__NAME = "STUN_SCHEMA.NAME";
	public	final static String	STUN_SCHEMA__FORMAT_KEYWORD = "STUN_SCHEMA.FORMAT_KEYWORD";
	public	final static String	STUN_SCHEMA__ADDRESS_LENGTH = "STUN_SCHEMA.ADDRESS_LENGTH";
	public	final static String	STUN_SCHEMA__CONSTANT_OFFSET = "STUN_SCHEMA.CONSTANT_OFFSET";

	// STUN_ROUTE_ADDRESS_TCP fields
	public	final static String	STUN_ROUTE_ADDRESS_TCP__PRIORITY = "STUN_ROUTE_ADDRESS_TCP.PRIORITY";
	public	final static String	STUN_ROUTE_ADDRESS_TCP__TCP_QUEUE_MAX = "STUN_ROUTE_ADDRESS_TCP.TCP_QUEUE_MAX";
	public	final static String	STUN_ROUTE_ADDRESS_TCP__IP_ADDRESS = "STUN_ROUTE_ADDRESS_TCP.IP_ADDRESS";
	public	final static String	STUN_ROUTE_ADDRESS_TCP__ADDRESS_NUMBER = "STUN_ROUTE_ADDRESS_TCP.ADDRESS_NUMBER";
	public	final static String	STUN_ROUTE_ADDRESS_TCP__LOCAL_ACK = "STUN_ROUTE_ADDRESS_TCP.LOCAL_ACK";

	// Keepalive counts
	public	final static String	STUN_KEEPALIVE_COUNT__COUNT = "STUN_KEEPALIVE_COUNT.COUNT";
	public	final static String	BSTUN_KEEPALIVE_COUNT__COUNT = "BSTUN_KEEPALIVE_COUNT.COUNT";
}
