/*
 * Describes a configurable STUN and BSTUN protocol object: the properties and fields a
 * configurator shows for it, their English help text, and the rules that turn dependent fields on
 * or off. Help strings are loaded once, when the class is initialised, from the language table
 * into a Hashtable, and getHelpText reads them by a "PROPERTY.FIELD" key. populatePropertySet
 * fills a PropertySet supplied by the caller with one property per command, each built from a
 * Vector of field objects. validate takes the name and instance of a changed property, sets or
 * clears the disabled flag on the fields that depend on it, and writes the set back through
 * PropertySetService under the given key. The dotted names used in validate and in the help table
 * match the property and field names given in populatePropertySet.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.IPAddressField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;

import java.util.Hashtable;
import java.util.Vector;

public final class DeviceSTUN extends NsConfigurableObject implements DeviceSTUNConstants {	
	/**
	 * Holds the only parent type reported by inheritsFrom; it is one static array, so every
	 * instance hands out the same array object.
	 */
	private static final Class[] baseClasses = {
		DeviceNetworkProtocol.class
	};
	
	/**
	 * Returns baseClasses itself, which holds DeviceNetworkProtocol alone.
	 */
	public Class[] inheritsFrom(){
		return baseClasses;
	}
	
	
	private static Hashtable _english = new Hashtable();
	/**
	 * Slot i of this array receives row i of language in the static loop, so the two arrays line
	 * up by index; a language row with no matching table here makes that loop throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final Hashtable[] _languageHelp = {
		_english
	};

	/**
	 * Each entry is a {key, text} pair whose key is a property name from populatePropertySet, a
	 * dot, and one of its field names, e.g. STUN_PROTOCOL_GROUP.SDLC_TG.
	 */
	private static final String[][][] language = {
	// English
	{
		{"BSTUN_KEEPALIVE_COUNT.COUNT", "The number of times to attempt a client connection before giving up." },
		{"BSTUN_PEER_NAME.IP_ADDRESS", "Enables block serial tunneling." },
		{"BSTUN_PROTOCOL_GROUP.GROUP_NUMBER", "Bstun group number." },
		{"BSTUN_PROTOCOL_GROUP.BISYNC_POLICY", "bsc causes bisync frames to be passed through. bsc-local-ack specifies local acknowledgement of bisync frames." },
		{"BSTUN_REMOTE_PEER_KEEPALIVE.SECONDS", "Number of seconds between remote peer keepalives." },
		{"PRIORITY_LIST_BSTUN.LIST_NUMBER", "The priority list id." },
		{"PRIORITY_LIST_BSTUN.QUEUE_KEYWORD", "The type of priority queue." },
		{"PRIORITY_LIST_BSTUN.GREATER_LESS", "Optional. gt (greater than) and lt (less than) cause the output interface to send bstun packets larger or smaller than packetsize to the output queue." },
		{"PRIORITY_LIST_BSTUN.PACKETSIZE", "Optional. specifies threshold packetsize used in determining which packets to send to the output queue." },
		{"PRIORITY_LIST_BSTUN.ADDRESS", "Optional. Places BSTUN packets that contain the specified Bisync address on the output queue." },
		{"PRIORITY_LIST_BSTUN.BSTUN_GROUP", "The BSTUN group number to match in packets." },
		{"PRIORITY_LIST_BSTUN.BSC_ADDR", "The Bisync address to match in packets." },
		{"PRIORITY_LIST_IP.LIST_NUMBER", "The number of a priority list." },
		{"PRIORITY_LIST_IP.QUEUE_KEYWORD", "The type of priority queue." },
		{"PRIORITY_LIST_IP.TCP_PORT_NUMBER", "A port number or name of a service running on a well known port. i.e.  ftp  or  1976" },
		{"PRIORITY_LIST_STUN.LIST_NUMBER", "The priority list id." },
		{"PRIORITY_LIST_STUN.GREATER_LESS", "Optional. gt (greater than) and lt (less than) cause the output interface to send stun packets larger or smaller than packetsize to the output queue." },
		{"PRIORITY_LIST_STUN.ADDRESS", "Optional. Places STUN packets that contain the specified stun address and group number on the specified output queue." },
		{"PRIORITY_LIST_STUN.QUEUE_KEYWORD", "The type of priority queue." },
		{"PRIORITY_LIST_STUN.GROUP_NUMBER", "The group number. Should be the group number used in the stun group command." },
		{"PRIORITY_LIST_STUN.ADDRESS_NUMBER", "The STUN address to match in STUN packets." },
		{"QUEUE_LIST_BSTUN.LIST_NUMBER", "The queue list id." },
		{"QUEUE_LIST_BSTUN.QUEUE_KEYWORD", "The type of queue list." },
		{"QUEUE_LIST_BSTUN.GREATER_LESS", "Optional. gt (greater than) and lt (less than) cause the output interface to send bstun packets larger or smaller than packetsize to the output queue." },
		{"QUEUE_LIST_BSTUN.PACKETSIZE", "The threshold packetsize used by the greater than and less than directives." },
		{"QUEUE_LIST_BSTUN.ADDRESS", "Optional. Causes the output interface to place BSTUN packets matching the bstun group and bisync address on the specified output queue." },
		{"QUEUE_LIST_BSTUN.BSTUN_GROUP", "The number of the bstun group." },
		{"QUEUE_LIST_BSTUN.BSC_ADDR", "The bisync address to match in BSTUN packets." },
		{"QUEUE_LIST_IP.LIST_NUMBER", "List Number" },
		{"QUEUE_LIST_IP.QUEUE_KEYWORD", "The type of queue list." },
		{"QUEUE_LIST_IP.TCP_PORT_NUMBER", "The tcp port number or the name of a service running on a well known port. i.e. ftp or 1967." },
		{"STUN_KEEPALIVE_COUNT.COUNT", "The number of times peer connections will be attempted before giving up on the peer." },
		{"STUN_PEER_NAME.IP_ADDRESS", "The IP address of this STUN peer. This is the address by which other STUN peers address this peer." },
		{"STUN_PROTOCOL_GROUP.GROUP_NUMBER", "The stun group number." },
		{"STUN_PROTOCOL_GROUP.PROTOCOL_SPEC", "The protocol specification of the new group: basic specifies a non sdlc protocol; sdlc specifies an sdlc protocol; schema specifies a custom protocol." },
		{"STUN_PROTOCOL_GROUP.SDLC_TG", "Optional. Makes the new group part of an SNA transmission group." },
		{"STUN_REMOTE_PEER_KEEPALIVE.SECONDS", "Causes the detection of lost STUN peers. This value specifies the interval in seconds between keepalive tests." },
		{"STUN_ROUTE_ADDRESS_TCP.IP_ADDRESS", "The IP address of this STUN peer as it is known to other STUN peers using TCP as the STUN encapsulation." },
		{"STUN_ROUTE_ADDRESS_TCP.ADDRESS_NUMBER", "A tcp address." },
		{"STUN_ROUTE_ADDRESS_TCP.LOCAL_ACK", "Optional. Causes local acknowledgement to be enabled for STUN" },
		{"STUN_ROUTE_ADDRESS_TCP.PRIORITY", "Optional. Establishes the four levels used in priority queuing: low, medium, normal, and high." },
		{"STUN_ROUTE_ADDRESS_TCP.TCP_QUEUE_MAX", "Optional. Sets the maximum size of the outbound TCP queue for the SDLC link." },
		{"STUN_SCHEMA.NAME", "The name of the protocol to be defined. The name must not exceed 20 characters in length." },
		{"STUN_SCHEMA.CONSTANT_OFFSET", "The offset in number of bytes for the address to be found in the frame." },
		{"STUN_SCHEMA.ADDRESS_LENGTH", "Length of an address in decimal (4 bytes), hexadecimal (8 bytes), or octal (4 bytes)." },
		{"STUN_SCHEMA.FORMAT_KEYWORD", "Specifies the format to use for specifying and displaying addresses for routes on interfaces using this STUN protocol." }
	}
};

	static {
		// Runs once, when the class is initialised, so the help tables are filled before any
		// instance or main can read them.
		for (int i = 0; i < language.length; i += 1) {
			String[][] source = language[i];

			for (int j = 0; j < source.length; j += 1) {
				// Hashtable.put keeps only the last text for a repeated key, so a duplicated key
				// in a row would quietly replace the earlier entry.
				_languageHelp[i].put(source[j][0], source[j][1]);
			}
		}
	}

	/**
	 * Prints every help string to standard error by looking up each key of the language table
	 * through getHelpText; because the keys come from the same table that filled the Hashtable,
	 * each prints its text rather than null.
	 */
	public static final void main (String argv[]) {
		DeviceSTUN x = new DeviceSTUN();
		for (int i = 0; i < language.length; i += 1) {
			String[][] source = language[i];

			for (int j = 0; j < source.length; j += 1) {
				System.err.println(x.getHelpText(0, source[j][0]));
			}
		}
	}
	
	/**
	 * Returns the English text stored under item, or null when no such key was loaded; a null item
	 * makes Hashtable.get throw NullPointerException.
	 */
	public String getHelpText(int language, String item) {
		return (String)_languageHelp[0].get(item);
	}
	
	public boolean isAbstract() {
		return true;
	}
	
	public String getDefaultText() {
		return "STUN Device Protocol" ;
	}
	
	public String getDefaultIcon() {
		return "icons/protocol.gif";
	}

	/**
	 * Appends the properties to ps in a fixed order; each property gets a fresh Vector holding its
	 * fields in the order they are added, and a group label (BSTUN, STUN or Priority List) as its
	 * last argument. Single commands are wrapped in NsSingleProperty, the others in
	 * NsMultipleProperty with the extra arguments 0 and -1. The local variable field is reused for
	 * each field just before that field is added.
	 */
	public void populatePropertySet(PropertySet ps) {
		Object field;
		Vector field_BSTUN_KEEPALIVE_COUNT = new Vector();

		field = new NumericField("COUNT", "Count", 10, true, 2L, 2L, 10L, 0L);
		field_BSTUN_KEEPALIVE_COUNT.addElement(field);

		// The property name joined with the field name gives the help key, here
		// BSTUN_KEEPALIVE_COUNT plus COUNT giving BSTUN_KEEPALIVE_COUNT.COUNT.
		ps.addElement(new NsSingleProperty("BSTUN_KEEPALIVE_COUNT", "Bstun Keepalive Count ", field_BSTUN_KEEPALIVE_COUNT, "BSTUN" ));


		Vector field_BSTUN_PEER_NAME = new Vector();

		field = new IPAddressField("IP_ADDRESS", "IP Address", "");
		field_BSTUN_PEER_NAME.addElement(field);

		ps.addElement(new NsSingleProperty("BSTUN_PEER_NAME", "Bstun Peer Name ", field_BSTUN_PEER_NAME, "BSTUN" ));


		Vector field_BSTUN_PROTOCOL_GROUP = new Vector();

		field = new NumericField("GROUP_NUMBER", "GROUP_NUMBER", 10, true, 1L, 1L, 255L, 0L);
		field_BSTUN_PROTOCOL_GROUP.addElement(field);

		Vector choice_BISYNC_POLICY = new Vector();
		// Choice values keep their surrounding spaces, and the default passed below is the same
		// padded string " bsc ".
		choice_BISYNC_POLICY.addElement(" bsc ");
		choice_BISYNC_POLICY.addElement(" bsc local ack ");
		field_BSTUN_PROTOCOL_GROUP.addElement(new NsChoicePropertyField("BISYNC_POLICY", "Bisync Policy", choice_BISYNC_POLICY, " bsc ", 0L ));

		ps.addElement(new NsMultipleProperty("BSTUN_PROTOCOL_GROUP", "Bstun Protocol Group ", field_BSTUN_PROTOCOL_GROUP,0,-1, "BSTUN" ));


		Vector field_BSTUN_REMOTE_PEER_KEEPALIVE = new Vector();

		field = new NumericField("SECONDS", "Seconds", 10, true, 30L, 1L, 300L, 0L);
		field_BSTUN_REMOTE_PEER_KEEPALIVE.addElement(field);

		ps.addElement(new NsSingleProperty("BSTUN_REMOTE_PEER_KEEPALIVE", "Bstun Remote Peer Keepalive ", field_BSTUN_REMOTE_PEER_KEEPALIVE, "BSTUN" ));


		Vector field_PRIORITY_LIST_BSTUN = new Vector();

		field = new NumericField("LIST_NUMBER", "List Number", 10, false, 0L, 0L, Long.MAX_VALUE, 0L);
		field_PRIORITY_LIST_BSTUN.addElement(field);

		Vector choice_QUEUE_KEYWORD = new Vector();
		choice_QUEUE_KEYWORD.addElement(" normal ");
		choice_QUEUE_KEYWORD.addElement(" low ");
		choice_QUEUE_KEYWORD.addElement(" medium ");
		choice_QUEUE_KEYWORD.addElement(" high ");
		field_PRIORITY_LIST_BSTUN.addElement(new NsChoicePropertyField("QUEUE_KEYWORD", "Queue Keyword", choice_QUEUE_KEYWORD, "", 0L ));

		Vector choice_GREATER_LESS = new Vector();
		// The padded " gt " and " lt " strings are the exact values validate tests to enable
		// PACKETSIZE; the third, empty entry matches neither, so picking it disables PACKETSIZE
		// when validate runs.
		choice_GREATER_LESS.addElement(" gt ");
		choice_GREATER_LESS.addElement(" lt ");
		choice_GREATER_LESS.addElement("");
		field_PRIORITY_LIST_BSTUN.addElement(new NsChoicePropertyField("GREATER_LESS", "Packet Size Threshold", choice_GREATER_LESS, "", 0L ));


		field = new NumericField("PACKETSIZE", "Packet Size", 10, true, 0L, 0L, Long.MAX_VALUE, 0L);
		field_PRIORITY_LIST_BSTUN.addElement(field);


		// ADDRESS defaults to "true", the exact string validate checks before it enables
		// BSTUN_GROUP and BSC_ADDR for that instance.
		field = new NsBooleanPropertyField("ADDRESS", "Address", "true", 0L);
		field_PRIORITY_LIST_BSTUN.addElement(field);

		field_PRIORITY_LIST_BSTUN.addElement(new NsTextPropertyField("BSTUN_GROUP", "Bstun Group", "", 0L ));
		field_PRIORITY_LIST_BSTUN.addElement(new NsTextPropertyField("BSC_ADDR", "Bsc Addr", "", 0L ));

		// This BSTUN list is grouped under Priority List, while the other BSTUN commands above use
		// the BSTUN group.
		ps.addElement(new NsMultipleProperty("PRIORITY_LIST_BSTUN", "Priority List Bstun", field_PRIORITY_LIST_BSTUN,0,-1, "Priority List" ));


		Vector field_PRIORITY_LIST_IP = new Vector();

		field = new NumericField("LIST_NUMBER", "LIST_NUMBER", 10, true, 1L, 1L, 10L, 0L);
		field_PRIORITY_LIST_IP.addElement(field);

		Vector choice_QUEUE_KEYWORD3 = new Vector();
		choice_QUEUE_KEYWORD3.addElement(" normal ");
		choice_QUEUE_KEYWORD3.addElement(" low ");
		choice_QUEUE_KEYWORD3.addElement(" medium ");
		choice_QUEUE_KEYWORD3.addElement(" high ");
		field_PRIORITY_LIST_IP.addElement(new NsChoicePropertyField("QUEUE_KEYWORD", "Queue Keyword", choice_QUEUE_KEYWORD3, "", 0L ));


		field = new NumericField("TCP_PORT_NUMBER", "TCP Port Number", 10, true, 1900L, 1900L, 2000L, 0L);
		field_PRIORITY_LIST_IP.addElement(field);

		ps.addElement(new NsMultipleProperty("PRIORITY_LIST_IP", "Priority List IP", field_PRIORITY_LIST_IP,0,-1, "Priority List" ));


		Vector field_PRIORITY_LIST_STUN = new Vector();

		field = new NumericField("LIST_NUMBER", "List Number", 10, true, 1L, 1L, 10L, 0L);
		field_PRIORITY_LIST_STUN.addElement(field);

		Vector choice_QUEUE_KEYWORD5 = new Vector();
		choice_QUEUE_KEYWORD5.addElement(" normal ");
		choice_QUEUE_KEYWORD5.addElement(" low ");
		choice_QUEUE_KEYWORD5.addElement(" medium ");
		choice_QUEUE_KEYWORD5.addElement(" high ");

		Vector choice_GREATER_LESS6 = new Vector();
		choice_GREATER_LESS6.addElement(" gt ");
		choice_GREATER_LESS6.addElement(" lt ");
		choice_GREATER_LESS6.addElement("");
		// Of the priority and queue lists, only the two BSTUN ones have branches in validate; the
		// GREATER_LESS, ADDRESS and QUEUE_KEYWORD fields of this STUN list do not change any
		// flags.
		field_PRIORITY_LIST_STUN.addElement(new NsChoicePropertyField("GREATER_LESS", "Packet Size Threshold", choice_GREATER_LESS6, "", 0L ));


		field = new NsBooleanPropertyField("ADDRESS", "Address", "", 0L);
		field_PRIORITY_LIST_STUN.addElement(field);

		field_PRIORITY_LIST_STUN.addElement(new NsChoicePropertyField("QUEUE_KEYWORD", "Queue Keyword", choice_QUEUE_KEYWORD5, "", 0L ));


		field = new NumericField("GROUP_NUMBER", "Group Number", 10, true, 1L, 1L, 255L, 0L);
		field_PRIORITY_LIST_STUN.addElement(field);


		// This field passes 16 as its third argument, where every other numeric field in this
		// method passes 10.
		field = new NumericField("ADDRESS_NUMBER", "Address Number", 16, true, 1L, 1L, 255L, 0L);
		field_PRIORITY_LIST_STUN.addElement(field);

		ps.addElement(new NsMultipleProperty("PRIORITY_LIST_STUN", "Priority List Stun", field_PRIORITY_LIST_STUN,0,-1, "STUN" ));


		Vector field_QUEUE_LIST_BSTUN = new Vector();

		field = new NumericField("LIST_NUMBER", "List Number", 10, true, 1L, 1L, 10L, 0L);
		field_QUEUE_LIST_BSTUN.addElement(field);

		Vector choice_QUEUE_KEYWORD9 = new Vector();
		choice_QUEUE_KEYWORD9.addElement(" normal ");
		choice_QUEUE_KEYWORD9.addElement(" low ");
		choice_QUEUE_KEYWORD9.addElement(" medium ");
		choice_QUEUE_KEYWORD9.addElement(" high ");
		// In the queue lists QUEUE_KEYWORD defaults to " normal ", while in the priority lists it
		// defaults to the empty string.
		field_QUEUE_LIST_BSTUN.addElement(new NsChoicePropertyField("QUEUE_KEYWORD", "Queue Keyword", choice_QUEUE_KEYWORD9, " normal ", 0L ));

		Vector choice_GREATER_LESS10 = new Vector();
		choice_GREATER_LESS10.addElement(" gt ");
		choice_GREATER_LESS10.addElement(" lt ");
		choice_GREATER_LESS10.addElement("");
		field_QUEUE_LIST_BSTUN.addElement(new NsChoicePropertyField("GREATER_LESS", "Packet Size Threshold", choice_GREATER_LESS10, "", 0L ));


		field = new NumericField("PACKETSIZE", "Packet Size", 10, true, 1L, 1L, Long.MAX_VALUE, 0L);
		field_QUEUE_LIST_BSTUN.addElement(field);


		// ADDRESS starts as the empty string here, not "true"; validate treats any value other
		// than "true" as off and disables BSTUN_GROUP and BSC_ADDR for that instance.
		field = new NsBooleanPropertyField("ADDRESS", "Address", "", 0L);
		field_QUEUE_LIST_BSTUN.addElement(field);

		field_QUEUE_LIST_BSTUN.addElement(new NsTextPropertyField("BSTUN_GROUP", "BSTUN Group", "", 0L ));
		field_QUEUE_LIST_BSTUN.addElement(new NsTextPropertyField("BSC_ADDR", "BSC Address", "", 0L ));

		ps.addElement(new NsMultipleProperty("QUEUE_LIST_BSTUN", "Queue List Bstun", field_QUEUE_LIST_BSTUN,0,-1, "STUN" ));


		Vector field_QUEUE_LIST_IP = new Vector();

		field = new NumericField("LIST_NUMBER", "List Number", 10, true, 1L, 1L, 10L, 0L);
		field_QUEUE_LIST_IP.addElement(field);

		Vector choice_QUEUE_KEYWORD13 = new Vector();
		choice_QUEUE_KEYWORD13.addElement(" normal ");
		choice_QUEUE_KEYWORD13.addElement(" low ");
		choice_QUEUE_KEYWORD13.addElement(" medium ");
		choice_QUEUE_KEYWORD13.addElement(" high ");
		field_QUEUE_LIST_IP.addElement(new NsChoicePropertyField("QUEUE_KEYWORD", "Queue Keyword", choice_QUEUE_KEYWORD13, " normal ", 0L ));

		// TCP_PORT_NUMBER is free text in the queue list, while the priority list builds it as a
		// NumericField.
		field_QUEUE_LIST_IP.addElement(new NsTextPropertyField("TCP_PORT_NUMBER", "TCP Port Number", "", 0L ));

		ps.addElement(new NsMultipleProperty("QUEUE_LIST_IP", "Queue List IP", field_QUEUE_LIST_IP,0,-1, "STUN" ));


		Vector field_STUN_KEEPALIVE_COUNT = new Vector();

		field = new NumericField("COUNT", "COUNT", 10, true, 2L, 2L, 10L, 0L);
		field_STUN_KEEPALIVE_COUNT.addElement(field);

		ps.addElement(new NsSingleProperty("STUN_KEEPALIVE_COUNT", "Stun Keepalive Count ", field_STUN_KEEPALIVE_COUNT, "STUN" ));


		Vector field_STUN_PEER_NAME = new Vector();

		field = new IPAddressField("IP_ADDRESS", "IP Address", "");
		field_STUN_PEER_NAME.addElement(field);

		ps.addElement(new NsSingleProperty("STUN_PEER_NAME", "Stun Peer Name ", field_STUN_PEER_NAME, "STUN" ));


		Vector field_STUN_PROTOCOL_GROUP = new Vector();

		field = new NumericField("GROUP_NUMBER", "Group Number", 10, true, 1L, 1L, 255L, 0L);
		field_STUN_PROTOCOL_GROUP.addElement(field);

		Vector choice_PROTOCOL_SPEC = new Vector();
		choice_PROTOCOL_SPEC.addElement(" basic ");
		choice_PROTOCOL_SPEC.addElement(" sdlc ");
		choice_PROTOCOL_SPEC.addElement(" schema ");
		field_STUN_PROTOCOL_GROUP.addElement(new NsChoicePropertyField("PROTOCOL_SPEC", "Protocol Spec", choice_PROTOCOL_SPEC, "", 0L ));


		// SDLC_TG is the only field built with 2L, the same flag value that enable and disable set
		// and clear; validate clears it only when PROTOCOL_SPEC is " sdlc ".
		field = new NsBooleanPropertyField("SDLC_TG", "SDLC Transmission Group", "true", 2L);
		field_STUN_PROTOCOL_GROUP.addElement(field);

		ps.addElement(new NsMultipleProperty("STUN_PROTOCOL_GROUP", "Stun Protocol Group ", field_STUN_PROTOCOL_GROUP,0,-1, "STUN" ));


		Vector field_STUN_REMOTE_PEER_KEEPALIVE = new Vector();

		field = new NumericField("SECONDS", "Seconds", 10, true, 30L, 1L, 300L, 0L);
		field_STUN_REMOTE_PEER_KEEPALIVE.addElement(field);

		ps.addElement(new NsSingleProperty("STUN_REMOTE_PEER_KEEPALIVE", "Stun Remote Peer Keepalive ", field_STUN_REMOTE_PEER_KEEPALIVE, "STUN" ));


		Vector field_STUN_ROUTE_ADDRESS_TCP = new Vector();

		field = new IPAddressField("IP_ADDRESS", "IP Address", "");
		field_STUN_ROUTE_ADDRESS_TCP.addElement(field);


		field = new NumericField("ADDRESS_NUMBER", "Address Number", 10, true, 0L, 0L, Long.MAX_VALUE, 0L);
		field_STUN_ROUTE_ADDRESS_TCP.addElement(field);


		// LOCAL_ACK, PRIORITY and TCP_QUEUE_MAX are booleans that default to "true"; validate
		// never changes their flags.
		field = new NsBooleanPropertyField("LOCAL_ACK", "Local Acknowledge", "true", 0L);
		field_STUN_ROUTE_ADDRESS_TCP.addElement(field);


		field = new NsBooleanPropertyField("PRIORITY", "Priority", "true", 0L);
		field_STUN_ROUTE_ADDRESS_TCP.addElement(field);


		field = new NsBooleanPropertyField("TCP_QUEUE_MAX", "TCP Queue Max", "true", 0L);
		field_STUN_ROUTE_ADDRESS_TCP.addElement(field);

		ps.addElement(new NsSingleProperty("STUN_ROUTE_ADDRESS_TCP", "Stun Route Address TCP ", field_STUN_ROUTE_ADDRESS_TCP, "STUN" ));


		Vector field_STUN_SCHEMA = new Vector();

		// NAME and ADDRESS_LENGTH are free text fields, while CONSTANT_OFFSET is numeric and
		// FORMAT_KEYWORD is a padded choice defaulting to " decimal ".
		field_STUN_SCHEMA.addElement(new NsTextPropertyField("NAME", "Name", "", 0L ));

		field = new NumericField("CONSTANT_OFFSET", "Constant Offset", 10, true, 0L, 0L, Long.MAX_VALUE, 0L);
		field_STUN_SCHEMA.addElement(field);

		field_STUN_SCHEMA.addElement(new NsTextPropertyField("ADDRESS_LENGTH", "Address Length", "", 0L ));

		Vector choice_FORMAT_KEYWORD = new Vector();
		choice_FORMAT_KEYWORD.addElement(" decimal ");
		choice_FORMAT_KEYWORD.addElement(" hexadecimal ");
		choice_FORMAT_KEYWORD.addElement(" octal ");
		field_STUN_SCHEMA.addElement(new NsChoicePropertyField("FORMAT_KEYWORD", "Format Keyword", choice_FORMAT_KEYWORD, " decimal ", 0L ));

		// STUN_SCHEMA is the last property added to ps.
		ps.addElement(new NsSingleProperty("STUN_SCHEMA", "Stun Schema ", field_STUN_SCHEMA, "STUN" ));


		Vector field_PROTOCOLS = new Vector();

	}
	
	// flag 2 marks a property as disabled
	private void enable(PropertySet propertySet, String propertyName) {
		propertySet.unsetFlag(propertyName, 2L);
	}
	
	private void disable(PropertySet propertySet, String propertyName) {
		propertySet.setFlag(propertyName, 2L);
	}

	/**
	 * Clears flag 2 only on the instance given by fieldNumber of the named property; validate
	 * passes its own instance index here, so one row's choice affects only that row.
	 */
	private void enable(PropertySet propertySet, String propertyName, int fieldNumber) {
		propertySet.unsetFlag(propertyName, fieldNumber, 2L);
	}
	
	private void disable(PropertySet propertySet, String propertyName, int fieldNumber) {
		propertySet.setFlag(propertyName, fieldNumber, 2L);
	}


	/**
	 * Reacts to a change of the named property at one instance index: in each of the five handled
	 * cases it enables or disables fields of that same instance, then stores the set. It returns
	 * true only when the name is STUN_PROTOCOL_GROUP.PROTOCOL_SPEC; every other name returns
	 * false, even one that changed flags. For example, PROTOCOL_SPEC set to " basic " on instance
	 * 0 sets flag 2 on SDLC_TG of instance 0 and returns true.
	 */
	public boolean validate(String propertyName, int instance, PropertySet propertySet, NsKey key) {
		boolean result = false;
		if (propertyName.equals("STUN_PROTOCOL_GROUP.PROTOCOL_SPEC")) {
			result = true;
			// The match is exact and includes the spaces, so only " sdlc " enables SDLC_TG; "
			// basic ", " schema " or an empty value disable it.
			if (propertySet.getValue("STUN_PROTOCOL_GROUP.PROTOCOL_SPEC", instance).equals(" sdlc ")) {
				enable(propertySet, "STUN_PROTOCOL_GROUP.SDLC_TG", instance);
			} else {
				disable(propertySet, "STUN_PROTOCOL_GROUP.SDLC_TG", instance);
			}
		}			       
			
		// The checks are separate ifs rather than else-if, but at most one matches, since
		// propertyName is compared with different literals.
		if (propertyName.equals("QUEUE_LIST_BSTUN.GREATER_LESS")) {
			// Either padded operator enables PACKETSIZE for this instance, and the empty choice
			// disables it.
			if (propertySet.getValue(propertyName, instance).equals(" gt ") || propertySet.getValue(propertyName, instance).equals(" lt ")) {
				enable(propertySet, "QUEUE_LIST_BSTUN.PACKETSIZE", instance);
			} else {
				disable(propertySet, "QUEUE_LIST_BSTUN.PACKETSIZE", instance);
			}
		}
		// BSTUN_GROUP and BSC_ADDR both follow the one ADDRESS boolean, which is compared as the
		// string "true".
		if (propertyName.equals("QUEUE_LIST_BSTUN.ADDRESS")) {
			if (propertySet.getValue(propertyName, instance).equals("true")) {
				enable(propertySet, "QUEUE_LIST_BSTUN.BSTUN_GROUP", instance);
				enable(propertySet, "QUEUE_LIST_BSTUN.BSC_ADDR", instance);
			} else {
				disable(propertySet, "QUEUE_LIST_BSTUN.BSTUN_GROUP", instance);
				disable(propertySet, "QUEUE_LIST_BSTUN.BSC_ADDR", instance);
			}
		}
		if (propertyName.equals("PRIORITY_LIST_BSTUN.GREATER_LESS")) {
			if (propertySet.getValue(propertyName, instance).equals(" gt ") || propertySet.getValue(propertyName, instance).equals(" lt ")) {
				enable(propertySet, "PRIORITY_LIST_BSTUN.PACKETSIZE", instance);
			} else {
				disable(propertySet, "PRIORITY_LIST_BSTUN.PACKETSIZE", instance);
			}
		}
		if (propertyName.equals("PRIORITY_LIST_BSTUN.ADDRESS")) {
			if (propertySet.getValue(propertyName, instance).equals("true")) {
				enable(propertySet, "PRIORITY_LIST_BSTUN.BSTUN_GROUP", instance);
				enable(propertySet, "PRIORITY_LIST_BSTUN.BSC_ADDR", instance);
			} else {
				disable(propertySet, "PRIORITY_LIST_BSTUN.BSTUN_GROUP", instance);
				disable(propertySet, "PRIORITY_LIST_BSTUN.BSC_ADDR", instance);
			}
		}
		// Runs on every call, whatever the property name, so the set is stored under key in the
		// current PropertySetService even when no flag changed.
		PropertySetService.getCurrent().setPropertySet(propertySet, key);
		return result;
	}
		        
	




}
