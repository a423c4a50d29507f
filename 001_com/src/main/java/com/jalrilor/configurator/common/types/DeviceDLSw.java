/*
 * Defines the configuration schema, help text, field dependencies and stored-data upgrade for DLSw
 * settings on a device. populatePropertySet appends a fixed sequence of single and multiple
 * properties, each holding typed fields, to a PropertySet. getHelpText answers for keys formed as
 * a property name, a dot and a field name, matching the names used in that schema. validate runs
 * after a choice field changes: it sets or clears flag bit 2L on the fields that depend on that
 * choice, then stores the set through PropertySetService. migrateTags upgrades a flattened set
 * saved at version 1004 by appending the fields that the current schema places at the end of the
 * frame relay and interface peer entries.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.IPAddressField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsSubProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;
import com.jalrilor.util.NsTagValueRepresentation;

import java.util.Vector;

/**
 *  DLSw. 
 *
 */
public final class DeviceDLSw 
	extends NsConfigurableObject
	implements DeviceDLSwConstants
{
	/**
	 * The single base type returned by inheritsFrom. The array is static, so every instance and
	 * every caller receives the same array object.
	 */
	private static final Class[] baseClasses = { DeviceNetworkProtocol.class };

	/**
	 * Returns the shared baseClasses array rather than a copy.
	 */
	public Class[] inheritsFrom()
	{
		return baseClasses;
	}

	public String getDefaultText()
	{
		return "DLSw";
	}
	
	/**
	 * Always true for this type, whatever the state of the instance.
	 */
	public boolean isAbstract()
	{
		return true;
	}
	
	/**
	 * Compares name case-sensitively against each key in turn and returns the text of the first
	 * match. A name with no match falls through to null, and a null name throws
	 * NullPointerException on the first equals call. Keys must keep the PROPERTY.FIELD form used
	 * in populatePropertySet, or the field gets no help text.
	 */
	public String getHelpText( int level, String name )
	{
		if ( name.equals( "BRIDGE_GROUP.GROUP_NUM" ))
		{
			return "The transparent bridge group to which DLSw+ will be attached.";
		}

		if ( name.equals( "CANT_REACH.SAP" ))
		{
			return "Indicates the SAP which is not reachable.";
		}

		if ( name.equals( "CAN_REACH.MAC_ADDRESS" ))
		{
			return "The locally-reachable MAC address. Valid when Type is MAC-address.";
		}

		if ( name.equals( "CAN_REACH.MASK" ))
		{
			return "The MAC address mask. Valid when Type is MAC-address.";
		}

		if ( name.equals( "CAN_REACH.NETBIOS_NAME" ))
		{
			return "The locally-reachable NetBIOS name. Valid when Type is NetBIOS.";
		}

		if ( name.equals( "CAN_REACH.TYPE" ))
		{
			return 	"Specifies the reachable resource.  " + 
					"mac-exclusive - User-configured MAC addresses can be reached.  " +
					"netbios-exclusive - User-configured NetBIOS names can be reached.  " +
					"mac-address - A locally-reachable MAC address.  " +
					"mask - specifies relevant MAC address bits.  " +
					"netbios-name - A locally-reachable NetBIOS name." ;
		}

		if ( name.equals( "FRAME_REMOTE_PEER.BACKUP_PEER" ))
		{
			return "Setup as a backup for a TCP/FST peer.";
		}

		if ( name.equals( "FRAME_REMOTE_PEER.BYTES_NETBIOS_NAME" ))
		{
			return "Configures NetBIOS bytes output filtering for this peer. " +
					"The bytes-list-name is the name of the previously defined NetBIOS bytes access list filter.";
		}

		if ( name.equals( "FRAME_REMOTE_PEER.COST" ))
		{
			return "The cost to reach this remote peer.";
		}

		if ( name.equals( "FRAME_REMOTE_PEER.DLCI_NUMBER" ))
		{
			return "The DLCI number of the remote peer.";
		}

		if ( name.equals( "FRAME_REMOTE_PEER.GROUP" ))
		{
			return "Ring list number. The default means DLSw+ forwards explorers over " +
					"all ports or bridge groups on which DLSw+ is enabled.";
		}

		if ( name.equals( "FRAME_REMOTE_PEER.HOST_NETBIOS_NAME" ))
		{
			return "Configures NetBIOS host output filtering for this peer. " + 
					"The host-list-name is the name of the previously defined NetBIOS host access list filter.";
		}

		if ( name.equals( "FRAME_REMOTE_PEER.KEEPALIVE" ))
		{
			return "Sets the keepalive interval for this remote peer.";
		}

		if ( name.equals( "FRAME_REMOTE_PEER.LF_SIZE" ))
		{
			return "Largest frame size for this local peer.";
		}

		if ( name.equals( "FRAME_REMOTE_PEER.LINGER" ))
		{
			return "Amount of time for peer to linger.";
		}

		if ( name.equals( "FRAME_REMOTE_PEER.OUTPUT_LIST" ))
		{
			return "Access list number to filters output IEEE 802.5 encapsulated packets.";
		}

		if ( name.equals( "FRAME_REMOTE_PEER.PASS_THRU" ))
		{
			return "Passthrough mode is selected. (The default, if nothing is specified, " +
					"is Local Acknowledgment mode.)";
		}

		if ( name.equals( "FRAME_REMOTE_PEER.SERIAL_NUMBER" ))
		{
			return "The serial interface number of the remote peer with which " +
					"the router is to communicate.";
		}

		if ( name.equals( "FST_REMOTE_PEER.BACKUP_IP_ADDRESS" ))
		{
			return "Configures a backup to an existing TCP/FST peer.";
		}

		if ( name.equals( "FST_REMOTE_PEER.BYTES_NETBIOS_NAME" ))
		{
			return "Configures NetBIOS bytes output filtering for this peer. " +
					"The bytes-list-name is the name of the previously defined NetBIOS bytes access list filter.";
		}

		if ( name.equals( "FST_REMOTE_PEER.COST" ))
		{
			return "The cost to reach this remote peer.";
		}

		if ( name.equals( "FST_REMOTE_PEER.GROUP" ))
		{
			return "Ring list number. The default means DLSw+ forwards explorers over all ports " +
					"or bridge groups on which DLSw+ is enabled.";
		}

		if ( name.equals( "FST_REMOTE_PEER.HOST_NETBIOS_NAME" ))
		{
			return "Configures NetBIOS host output filtering for this peer. " +
					"The host-list-name is the name of the previously defined NetBIOS host access list filter.";
		}

		if ( name.equals( "FST_REMOTE_PEER.IP_ADDRESS" ))
		{
			return "IP address of the remote peer with which the router is to communicate.";
		}

		if ( name.equals( "FST_REMOTE_PEER.KEEPALIVE" ))
		{
			return "Sets the keepalive interval for this remote peer.";
		}

		if ( name.equals( "FST_REMOTE_PEER.LF_SIZE" ))
		{
			return "Largest frame size for this local peer.";
		}

		if ( name.equals( "FST_REMOTE_PEER.OUTPUT_LIST" ))
		{
			return "Access list number to filters output IEEE 802.5 encapsulated packets.";
		}

		// A known key that returns an empty string, so callers can tell it apart from an unknown
		// name, which yields null. The same holds for the other keys below that return "".
		if ( name.equals( "GROUP_CACHE.ENABLED" ))
		{
			return	"";
		}

		if ( name.equals( "GROUP_CACHE.MAX_ENTRIES" ))
		{
			return	"";
		}

		if ( name.equals( "INTERFACE_REMOTE_PEER.BACKUP_IP_ADDRESS" ))
		{
			return "Configures a backup to an existing peer.";
		}

		if ( name.equals( "INTERFACE_REMOTE_PEER.BYTES_NETBIOS_NAME" ))
		{
			return "Configures NetBIOS bytes output filtering for this peer. " +
					"The bytes-list-name is the name of the previously defined NetBIOS bytes access list filter.";
		}

		if ( name.equals( "INTERFACE_REMOTE_PEER.COST" ))
		{
			return "The cost to reach this remote peer.";
		}

		if ( name.equals( "INTERFACE_REMOTE_PEER.DEST_MAC" ))
		{
			return "Remote peer's destination MAC address";
		}

		if ( name.equals( "INTERFACE_REMOTE_PEER.DMAC_OUTPUT_LIST" ))
		{
			return "Destination MAC filter.";
		}

		if ( name.equals( "INTERFACE_REMOTE_PEER.GROUP" ))
		{
			return "Ring list number. The default means all.";
		}

		if ( name.equals( "INTERFACE_REMOTE_PEER.HOST_NETBIOS_NAME" ))
		{
			return "Configures NetBIOS host output filtering for this peer. " +
					"The host-list-name is the name of the previously defined NetBIOS host access list filter.";
		}

		if ( name.equals( "INTERFACE_REMOTE_PEER.KEEPALIVE" ))
		{
			return "Sets the keepalive interval for this remote peer.";
		}

		if ( name.equals( "INTERFACE_REMOTE_PEER.LF_SIZE" ))
		{
			return "Largest frame size for this local peer.";
		}

		if ( name.equals( "INTERFACE_REMOTE_PEER.LINGER" ))
		{
			return "Amount of time for peer to linger.";
		}

		if ( name.equals( "INTERFACE_REMOTE_PEER.OUTPUT_LIST" ))
		{
			return "Access list number to filters output IEEE 802.5 encapsulated packets.";
		}

		if ( name.equals( "INTERFACE_REMOTE_PEER.PASS_THRU" ))
		{
			return "Allows remote peer to locally acknowledge DLC sessions.";
		}

		if ( name.equals( "INTERFACE_REMOTE_PEER.SERIAL_NUMBER" ))
		{
			return "Specifies the remote peer by direct serial interface.";
		}

		if ( name.equals( "LLC2_RNR.ENABLED" ))
		{
			return	"";
		}

		if ( name.equals( "LOCAL_PEER_SETUP.BORDER_PEER" ))
		{
			return "Enables as a border peer.";
		}

		if ( name.equals( "LOCAL_PEER_SETUP.KEEPALIVE" ))
		{
			return "Default remote peer keepalive interval in seconds.";
		}

		if ( name.equals( "LOCAL_PEER_SETUP.LF_SIZE" ))
		{
			return "Largest frame size for this local peer.";
		}

		if ( name.equals( "LOCAL_PEER_SETUP.LOCAL_PEER_COST" ))
		{
			return "Peer cost advertised to remote peers in the capabilities exchange.";
		}

		if ( name.equals( "LOCAL_PEER_SETUP.LOCAL_PEER_GROUP" ))
		{
			return "Peer group number for this router.";
		}

		if ( name.equals( "LOCAL_PEER_SETUP.LOCAL_PEER_IP" ))
		{
			return "Local peer IP address; required for FST and TCP.";
		}

		if ( name.equals( "LOCAL_PEER_SETUP.PASSIVE" ))
		{
			return 	"Specifies that the router will not initiate remote peer " +
					"connections to configured peers.";
		}

		if ( name.equals( "LOCAL_PEER_SETUP.PROMISCUOUS" ))
		{
			return "Accepts connections from unconfigured remote peers.";
		}

		if ( name.equals( "MAC_ADDR.GROUP" ))
		{
			return "The address peer group. 1..255.";
		}

		if ( name.equals( "MAC_ADDR.IP_ADDRESS" ))
		{
			return "The IP address of the remote peer.";
		}

		if ( name.equals( "MAC_ADDR.MAC_ADDR" ))
		{
			return "A static MAC address.";
		}

		if ( name.equals( "MAC_ADDR.PEER_TYPE" ))
		{
			return 	"interface - Specifies the serial interface of the remote peer.  " +
					"ip address - Specifies the IP address of the remote peer.";
		}

		if ( name.equals( "MAC_ADDR.RING" ))
		{
			return "The ring or ring group number. 1..4095.";
		}

		if ( name.equals( "MAC_ADDR.SERIAL_NUMBER" ))
		{
			return "The serial number of the serial interface.";
		}

		if ( name.equals( "MAC_ADDR.TYPE" ))
		{
			return 	"ring-group - Maps the address to a ring or ring group number.  " +
					"remote-peer - Maps the address to a remote peer.  " +
					"group - Maps the address to a peer group.";
		}

		if ( name.equals( "NETBIOS_KEEPALIVE_FILTER.ENABLED" ))
		{
			return	"";
		}

		if ( name.equals( "NETBIOS_NAME.GROUP" ))
		{
			return "The address peer group. 1..255.";
		}

		if ( name.equals( "NETBIOS_NAME.IP_ADDRESS" ))
		{
			return "The IP address of the remote peer.";
		}

		if ( name.equals( "NETBIOS_NAME.NETBIOS_NAME" ))
		{
			return "The NetBIOS name; wildcards allowed.";
		}

		if ( name.equals( "NETBIOS_NAME.PEER_TYPE" ))
		{
			return 	"interface - Specifies the serial interface of the remote peer.  " +
					"ip address - Specifies the IP address of the remote peer.";
		}

		if ( name.equals( "NETBIOS_NAME.RING" ))
		{
			return "The ring or ring group number. 1..4095.";
		}

		if ( name.equals( "NETBIOS_NAME.SERIAL_NUMBER" ))
		{
			return "The serial number of the serial interface.";
		}

		if ( name.equals( "NETBIOS_NAME.TYPE" ))
		{
			return 	"ring-group - Maps the address to a ring or ring group number.  " +
					"remote-peer - Maps the address to a remote peer.  " +
					"group - Maps the address to a peer group.";
		}

		if ( name.equals( "PEER_ON_DEMAND.BYTES_LIST_NAME" ))
		{
			return "Configures NetBIOS bytes output filtering for peer-on-demand peers. " +
					"The bytes-list-name is the name of the previously defined netbios bytes access " + 
					"list filter.";
		}

		if ( name.equals( "PEER_ON_DEMAND.COST" ))
		{
			return "Specifies the cost to reach peer-on-demand peers.";
		}

		if ( name.equals( "PEER_ON_DEMAND.HOST_LIST_NAME" ))
		{
			return "Configures netbios host output filtering for peer-on-demand peers. " +
					"Host-list-name is the name of the previously defined netbios host " +
					"access list filter.";
		}

		if ( name.equals( "PEER_ON_DEMAND.KEEPALIVE" ))
		{
			return "Configures the peer-on-demand keepalive interval.";
		}

		if ( name.equals( "PEER_ON_DEMAND.LOCAL_ACK" ))
		{
			return "Configures local acknowledgment for peer-on-demand sessions. " +
					"Applies only to TCP.";
		}

		if ( name.equals( "PEER_ON_DEMAND.OUTPUT_LIST" ))
		{
			return "Configures local SAP (LSAP) output filtering for peer-on-demand peers. " +
					"(Optional)";
		}

		if ( name.equals( "PEER_ON_DEMAND.PORT_LIST" ))
		{
			return "Configures a port-list for peer-on-demand peers.";
		}

		if ( name.equals( "PEER_ON_DEMAND.PRIORITY" ))
		{
			return "Configures prioritization for peer-on-demand peers. " +
					"Applies only to TCP.";
		}

		if ( name.equals( "PEER_ON_DEMAND.TYPE" ))
		{
			return "Configure TCP or FST for peer-on-demand transport.";
		}

		if ( name.equals( "PORT_LIST.INTERFACE_NUMBER" ))
		{
			return "The interface number.";
		}

		if ( name.equals( "PORT_LIST.LIST_NUMBER" ))
		{
			return "Port list number.";
		}

		if ( name.equals( "PORT_LIST.PORT_TYPE" ))
		{
			return "The interface type, indicated by the keyword ethernet, serial, or tokenring.";
		}

		if ( name.equals( "SOURCE_BRIDGE.RING_GROUP" ))
		{
			return "Ring group number.";
		}

		if ( name.equals( "TCP_REMOTE_PEER.BACKUP_IP_ADDRESS" ))
		{
			return "Configures a backup to an existing peer.";
		}

		if ( name.equals( "TCP_REMOTE_PEER.BYTES_NETBIOS_NAME" ))
		{
			return "Configures NetBIOS bytes output filtering for this peer. " +
					"The bytes-list-name is the name of the previously defined NetBIOS bytes access list filter.";
		}

		if ( name.equals( "TCP_REMOTE_PEER.COST" ))
		{
			return "The cost to reach this remote peer.";
		}

		if ( name.equals( "TCP_REMOTE_PEER.GROUP" ))
		{
			return "Remote peer ring group list number. This ring group list number default is 0. " +
					"Otherwise, this value must match the number you specify as a port list or bridge group.";
		}

		if ( name.equals( "TCP_REMOTE_PEER.HOST_NETBIOS_NAME" ))
		{
			return "Configures NetBIOS host output filtering for this peer. " +
					"The host-list-name is the name of the previously defined NetBIOS host access list filter.";
		}

		if ( name.equals( "TCP_REMOTE_PEER.IP_ADDRESS" ))
		{
			return "IP address of the remote peer with which the router is to communicate.";
		}

		if ( name.equals( "TCP_REMOTE_PEER.KEEPALIVE" ))
		{
			return "Sets the keepalive interval for this remote peer.";
		}

		if ( name.equals( "TCP_REMOTE_PEER.LF_SIZE" ))
		{
			return "Largest frame size for this remote peer.";
		}

		if ( name.equals( "TCP_REMOTE_PEER.OUTPUT_LIST" ))
		{
			return "Filters output IEEE 802.5 encapsulated packets.";
		}

		if ( name.equals( "TCP_REMOTE_PEER.PRIORITY" ))
		{
			return "Enables prioritization features for this remote peer.";
		}

		if ( name.equals( "TCP_REMOTE_PEER.QUEUE_MAX" ))
		{
			return "Maximum output TCP queue size for this remote peer.";
		}

		if ( name.equals( "UDP.ENABLED" ))
		{
			return	"";
		}

		if ( name.equals( "UDP.UDP" ))
		{
			return	"";
		}

		// Reached only when name matched none of the keys above.
		return null;
	}

	/**
	 * Builds the whole DLSw schema in one pass and appends each property to set in the order it is
	 * built. New field objects are created on each call. The choice lists frameSizes, mtypes and
	 * ptypes are each shared by several fields within a call.
	 */
	public void populatePropertySet( PropertySet set )
	{
		// The initial capacity of 10 matches the ten entries. The leading empty string lets every
		// Largest Frame field default to no selection. Five LF_SIZE fields (local peer and the
		// TCP, FST, frame relay and interface peers) share this one Vector, so editing it changes
		// all five choice lists.
		Vector frameSizes = new Vector( 10 );
		frameSizes.addElement( "" );
		frameSizes.addElement( "516" );
		frameSizes.addElement( "1470" );
		frameSizes.addElement( "1500" );
		frameSizes.addElement( "2502" );
		frameSizes.addElement( "4472" );
		frameSizes.addElement( "8144" );
		frameSizes.addElement( "11407" );
		frameSizes.addElement( "11454" );
		frameSizes.addElement( "17800" );
		
		// Reassigned to a fresh Vector before each multi-field property is built. Otherwise the
		// next property's fields would be appended to a list already handed to an earlier
		// property.
		Vector propertyFields;

		// Bridge groups

		set.addElement( new NsMultipleProperty(	"BRIDGE_GROUP",
												"Bridge Group",
												new NumericField( 	"GROUP_NUM",
																	"Bridge Group",
																	10,
																	false,
																	0,
																	1,
																	63,
																	0 ),
												0,
												-1 ));

		// Local peer setup
		
		propertyFields = new Vector();

		// Uses the four-argument constructor with a 16L trailing value. The peer IP fields further
		// down that use only three arguments do not pass it.
		propertyFields.addElement( new IPAddressField(	"LOCAL_PEER_IP",
														"Peer IP Address",
														"",
														16L ));
														
		propertyFields.addElement( new NumericField( "LOCAL_PEER_GROUP",
													 "Peer Group",
													 10,
													 false,
													 0,
													 1,
													 255,
													 0 ));

		propertyFields.addElement( new NumericField( "LOCAL_PEER_COST",
													 "Cost",
													 10,
													 false,
													 0,
													 1,
													 5,
													 0 ));

		// The default "" is the first entry of frameSizes, so the choice starts on the empty
		// entry.
		propertyFields.addElement( new NsChoicePropertyField( "LF_SIZE",
															  "Largest Frame",
															  frameSizes,
															  "" ));
		
		// Keepalive range arguments here are 0 and 1200. The same values are repeated for the
		// peer-on-demand and each remote peer keepalive below.
		propertyFields.addElement( new NumericField( "KEEPALIVE",
													 "Keepalive",
													 10,
													 false,
													 0,
													 0,
													 1200,
													 0 ));

		propertyFields.addElement( new NsBooleanPropertyField( 	"BORDER_PEER",
																"Border",
																"false" ));

		propertyFields.addElement( new NsBooleanPropertyField( 	"PASSIVE",
																"Passive",
																"false" ));

		propertyFields.addElement( new NsBooleanPropertyField( 	"PROMISCUOUS",
																"Promiscuous",
																"false" ));

		// Wraps the eight local peer fields built above into one single-instance property named
		// LOCAL_PEER_SETUP.
		set.addElement( new NsSingleProperty(	"LOCAL_PEER_SETUP",
												"Local Peer",
												propertyFields ));

		// Port list definitions
		
		propertyFields = new Vector();

		propertyFields.addElement( new NumericField(	"LIST_NUMBER",
														"List Number",
														10,
														false,
														0,
														1,
														255,
														0 ));

		// The default passed to PORT_TYPE must equal one of these strings exactly, here "Token
		// Ring".
		Vector portTypes = new Vector(3);
		portTypes.addElement("Ethernet");
		portTypes.addElement("Serial");
		portTypes.addElement("Token Ring");
		
		propertyFields.addElement( new NsChoicePropertyField( "PORT_TYPE",
															  "Port Type",
															  portTypes,
															  "Token Ring" ));
																												
		propertyFields.addElement( new NumericField(	"INTERFACE_NUMBER",
														"Interface Number",
														10,
														false,
														0,
														1,
														255,
														0 ));

		// The multiple form holds a repeatable list of port list entries, each carrying the three
		// fields above.
		set.addElement( new NsMultipleProperty(	"PORT_LIST",
												"Port List",
												propertyFields,
												0,
												-1 ));
		
		// Group cache setup

		propertyFields = new Vector();

		// Together with MAX_ENTRIES, this has help keys that return empty text.
		propertyFields.addElement( new NsBooleanPropertyField( "ENABLED",
															   "Enabled",
															   "false" ));

		propertyFields.addElement( new NumericField( "MAX_ENTRIES",
													 "Max Entries",
													 10,
													 false,
													 2000,
													 0,
													 12000,
													 0 ));

		set.addElement( new NsSingleProperty(	"GROUP_CACHE",
												"Group Cache",
												propertyFields ));
												
		// LLC2 RNR
	
		set.addElement( new NsSingleProperty( "LLC2_RNR",
											  "LLC2 RNR Frames",
											  new NsBooleanPropertyField( "ENABLED",
																		  "Enabled",
																		  "true" )));

		// NetBIOS keep alive filter
		
		set.addElement( new NsSingleProperty( "NETBIOS_KEEPALIVE_FILTER",
											  "NetBIOS Keepalive Filter",
											  new NsBooleanPropertyField( "ENABLED",
																		  "Enabled",
																		  "false" )));

		// UDP enabled
	
		set.addElement( new NsSingleProperty( "UDP",
											  "UDP",
											  new NsBooleanPropertyField( "ENABLED",
											  							  "Enabled",
											  							  "true" )));

		// Peer on demand defaults

		propertyFields = new Vector();

		// The choice defaults to "", which is neither entry. validate tests only for "TCP", so an
		// unset type is handled like FST and leaves LOCAL_ACK and PRIORITY flagged.
		Vector tTypes = new Vector(2);
		tTypes.addElement("TCP");
		tTypes.addElement("FST");
		
		propertyFields.addElement( new NsChoicePropertyField( "TYPE",
															  "Type",
															  tTypes,
															  "" ));

		// Note the help key is PEER_ON_DEMAND.BYTES_LIST_NAME, unlike the BYTES_NETBIOS_NAME key
		// used by the remote peer properties.
		propertyFields.addElement( new NsTextPropertyField( "BYTES_LIST_NAME",
															"NetBIOS List Name",
															"" ));

		propertyFields.addElement( new NumericField( "COST",
													 "Cost",
													 10,
													 true,
													 3,
													 1,
													 5,
													 0 ));

		propertyFields.addElement( new NsTextPropertyField(	"HOST_LIST_NAME",
															"Host List Name",
															""));
				
		propertyFields.addElement( new NumericField( "KEEPALIVE",
													 "Keepalive",
													 10,
													 true,
													 30,
													 0,
													 1200,
													 0 ));

		// The trailing 2L is the same bit validate toggles on PEER_ON_DEMAND fields. The field
		// starts flagged, which matches what validate produces for the default empty TYPE.
		propertyFields.addElement(new NsBooleanPropertyField( 	"LOCAL_ACK",
																"Local Ack",
																"false",
																2L ));

		propertyFields.addElement( new NumericField( "OUTPUT_LIST",
													 "LSAP output list",
													 10,
													 false,
													 0,
													 200, 299,
													 0 ));

		propertyFields.addElement( new NumericField( "PORT_LIST",
													 "Port list",
													 10,
													 false,
													 0,
													 0, 4095, 
													 0 ));
												 
		// Starts flagged with 2L like LOCAL_ACK. validate clears both together only when TYPE is
		// "TCP".
		propertyFields.addElement(new NsBooleanPropertyField( 	"PRIORITY",
																"Priority",
																"false",
																2L ));
												 
		// PEER_ON_DEMAND is a single property, so validate addresses its fields without a
		// subIndex.
		set.addElement( new NsSingleProperty(	"PEER_ON_DEMAND",
												"Peer On Demand Defaults",
												propertyFields ));
		
		// Static resources setup (cant-reach, can-reach, mac-addr, netbios-name)
		final String staticResourcesGroup = "Static Resources Setup";
		
		// The staticResourcesGroup string is passed to CANT_REACH, CAN_REACH, MAC_ADDR and
		// NETBIOS_NAME alike, so all four carry the same group label.
		set.addElement( new NsMultipleProperty( "CANT_REACH",
												"Cannot Reach SAP",
												new NsTextPropertyField( "SAP",
																		 "SAP",
																		 "" ),
												0,
												-1,
												staticResourcesGroup ));

		propertyFields = new Vector();

		// validate compares TYPE only against "mac-address" and "netbios-name". Both exclusive
		// entries, and the empty default, take its else branch, which flags all three detail
		// fields.
		Vector reachTypes = new Vector(4);
		reachTypes.addElement("mac-exclusive");
		reachTypes.addElement("netbios-exclusive");
		reachTypes.addElement("mac-address");
		reachTypes.addElement("netbios-name");

		propertyFields.addElement( new NsChoicePropertyField( "TYPE",
															  "Type",
															  reachTypes,
															  "" ));
			
		// MAC_ADDRESS, MASK and NETBIOS_NAME all start with bit 2L set. This equals the state
		// validate produces for the empty default TYPE, before any type is chosen.
		propertyFields.addElement( new NsTextPropertyField( "MAC_ADDRESS",
															"Mac Address",
															"",
															2L ));
			
		propertyFields.addElement( new NsTextPropertyField( "MASK",
															"Address Mask",
															"",
															2L ));
			
		propertyFields.addElement( new NsTextPropertyField( "NETBIOS_NAME",
															"NetBIOS Name",
															"",
															2L ));
														
		// Unlike MAC_ADDR and NETBIOS_NAME, CAN_REACH is a single property, so validate reads its
		// TYPE without a subIndex.
		set.addElement( new NsSingleProperty(	"CAN_REACH",
												"Can Reach",
												propertyFields, staticResourcesGroup ));

		propertyFields = new Vector();

		propertyFields.addElement( new NsTextPropertyField( "MAC_ADDR",
															"MAC Address",
															"" ));

		// Shared by the MAC_ADDR and NETBIOS_NAME TYPE choices. These exact strings are the ones
		// validate compares against, so renaming an entry here breaks its branch there.
		Vector mtypes = new Vector(3);
		mtypes.addElement("ring-group");
		mtypes.addElement("remote-peer");
		mtypes.addElement("group");

		// The default "ring-group" pairs with the initial flags below: RING has no 2L while
		// PEER_TYPE, SERIAL_NUMBER, IP_ADDRESS and GROUP start with it. These are exactly the
		// flags validate sets in its ring-group branch.
		propertyFields.addElement( new NsChoicePropertyField(	"TYPE",
																"Type",
																mtypes,
																"ring-group" ));
			
		propertyFields.addElement( new NsTextPropertyField( "RING",
															"Ring",
															"" ));

		// validate checks PEER_TYPE only for "interface". Any other value, including "ip-address",
		// flags SERIAL_NUMBER and clears IP_ADDRESS.
		Vector ptypes = new Vector(2);
		ptypes.addElement("interface");
		ptypes.addElement("ip-address");

		// Five-argument form with a trailing 2L. The peer type choice starts flagged and is
		// cleared by validate only when TYPE becomes "remote-peer".
		propertyFields.addElement( new NsChoicePropertyField( "PEER_TYPE",
															  "Peer Type",
															  ptypes,
															  "interface",
															  2L ));
			
		propertyFields.addElement( new NsTextPropertyField( "SERIAL_NUMBER",
															"Interface Serial Number",
															"",
															2L ));
			
		propertyFields.addElement( new NsTextPropertyField( "IP_ADDRESS",
															"Peer IP Address",
															"",
															2L ));
			
		propertyFields.addElement( new NsTextPropertyField( "GROUP",
															"Group",
															"",
															2L ));
															
		// Each MAC_ADDR entry is a separate sub-property, which is why validate passes subIndex
		// for every flag change on it.
		set.addElement( new NsMultipleProperty( "MAC_ADDR",
												"MAC Address",
												propertyFields,
												0,
												-1, staticResourcesGroup ));

		propertyFields = new Vector();

		propertyFields.addElement( new NsTextPropertyField(	"NETBIOS_NAME",
															"NetBIOS name",
															"" ));

		// NETBIOS_NAME repeats the MAC_ADDR layout with the NetBIOS name as its first field,
		// reusing the same mtypes and ptypes lists. validate mirrors the MAC_ADDR branches for it.
		propertyFields.addElement( new NsChoicePropertyField(	"TYPE",
																"Type",
																mtypes,
																"ring-group" ));

		propertyFields.addElement( new NsTextPropertyField( "RING",
															"Ring",
															"" ));

		propertyFields.addElement( new NsChoicePropertyField( "PEER_TYPE",
															  "Peer Type",
															  ptypes,
															  "interface",
															  2L ));
			
		propertyFields.addElement( new NsTextPropertyField( "SERIAL_NUMBER",
															"Interface Serial Number",
															"",
															2L ));
			
		propertyFields.addElement( new NsTextPropertyField( "IP_ADDRESS",
															"Peer IP Address",
															"",
															2L ));

		propertyFields.addElement( new NsTextPropertyField( "GROUP",
															"Group",
															"",
															2L ));
			
		set.addElement( new NsMultipleProperty( "NETBIOS_NAME",
												"NetBIOS Name",
												propertyFields,
												0,
												-1, staticResourcesGroup ));

		// Remote Peer Setup group

		final String remotePeerGroup = "Remote Peer Setup";
		
		// TCP peer

		propertyFields = new Vector();

		// The TCP, FST, frame relay and interface peers each rebuild GROUP, COST, LF_SIZE,
		// KEEPALIVE and OUTPUT_LIST with identical arguments, so a change to one usually needs
		// repeating in the others.
		propertyFields.addElement( new NumericField(	"GROUP",
														"Group List Number",
														10,
														false,
														0,
														0,
														255,
														0 ));

		propertyFields.addElement( new IPAddressField(	"IP_ADDRESS",
														"Peer IP Address",
														""));

		propertyFields.addElement( new IPAddressField(	"BACKUP_IP_ADDRESS",
														"Backup Peer IP Address",
														"",
														16L ));

		propertyFields.addElement( new NsBooleanPropertyField( "PRIORITY",
															   "Priority",
															   "false" ));

		propertyFields.addElement( new NumericField(	"COST",
														"Cost",
														10,
														false,
														0,
														1,
														5,
														0 ));

		propertyFields.addElement( new NsChoicePropertyField(	"LF_SIZE",
																"Largest Frame",
																frameSizes,
																""));
		
		propertyFields.addElement( new NumericField( "KEEPALIVE",
													 "Keepalive",
													 10,
													 false,
													 0,
													 0,
													 1200,
													 0 ));

		propertyFields.addElement( new NumericField( "QUEUE_MAX",
													 "TCP queue max",
													 10,
													 false,
													 0,
													 10,
													 2000,
													 0 ));

		propertyFields.addElement( new NumericField( "OUTPUT_LIST",
													 "LSAP output list",
													 10,
													 false,
													 0,
													 200, 299,
													 0 ));

		propertyFields.addElement( new NsTextPropertyField( "HOST_NETBIOS_NAME",
															"Host NetBIOS name",
															"" ));

		propertyFields.addElement( new NsTextPropertyField( "BYTES_NETBIOS_NAME",
															"NetBIOS bytes list name",
															"" ));

		// The remotePeerGroup string is shared by all four remote peer properties, so they carry
		// one common group label.
		set.addElement( new NsMultipleProperty(	"TCP_REMOTE_PEER",
												"TCP Peer",
												propertyFields,
												0,
												-1,
												remotePeerGroup ));

		// Fast sequence transport peer

		propertyFields = new Vector();

		propertyFields.addElement( new NumericField(	"GROUP",
														"Group List Number",
														10,
														false,
														0,
														0,
														255,
														0 ));

		propertyFields.addElement( new IPAddressField(	"IP_ADDRESS",
														"Peer IP Address",
														""));

		propertyFields.addElement( new IPAddressField(	"BACKUP_IP_ADDRESS",
														"Backup Peer IP Address",
														"",
														16L ));

		propertyFields.addElement( new NumericField(	"COST",
														"Cost",
														10,
														false,
														0,
														1,
														5,
														0 ));

		propertyFields.addElement( new NsChoicePropertyField(	"LF_SIZE",
																"Largest Frame",
																frameSizes,
																""));
		
		propertyFields.addElement( new NumericField( "KEEPALIVE",
													 "Keepalive",
													 10,
													 false,
													 0,
													 0,
													 1200,
													 0 ));

		propertyFields.addElement( new NumericField( "OUTPUT_LIST",
													 "LSAP output list",
													 10,
													 false,
													 0,
													 200, 299,
													 0 ));

		propertyFields.addElement( new NsTextPropertyField( "HOST_NETBIOS_NAME",
															"Host NetBIOS name",
															"" ));

		propertyFields.addElement( new NsTextPropertyField( "BYTES_NETBIOS_NAME",
															"NetBIOS bytes list name",
															"" ));

		set.addElement( new NsMultipleProperty(	"FST_REMOTE_PEER",
												"FST Peer",
												propertyFields,
												0,
												-1,
												remotePeerGroup ));

		// Frame relay peer

		propertyFields = new Vector();

		propertyFields.addElement( new NumericField(	"GROUP",
														"Group List Number",
														10,
														false,
														0,
														0,
														255,
														0 ));

		propertyFields.addElement( new NsTextPropertyField( "SERIAL_NUMBER",
															"Interface Serial Number",
															"" ));

		propertyFields.addElement( new NsTextPropertyField( "DLCI_NUMBER",
															"DLCI Number",
															"" ));

		propertyFields.addElement( new NsBooleanPropertyField( "PASS_THRU",
															   "Pass Thru",
															   "false" ));

		propertyFields.addElement( new NumericField(	"COST",
														"Cost",
														10,
														false,
														0,
														1,
														5,
														0 ));

		propertyFields.addElement( new NsChoicePropertyField(	"LF_SIZE",
																"Largest Frame",
																frameSizes,
																""));
		
		propertyFields.addElement( new NumericField( "KEEPALIVE",
													 "Keepalive",
													 10,
													 false,
													 0,
													 0,
													 1200,
													 0 ));

		propertyFields.addElement( new NumericField( "OUTPUT_LIST",
													 "LSAP output list",
													 10,
													 false,
													 0,
													 200, 299,
													 0 ));

		propertyFields.addElement( new NsTextPropertyField( "HOST_NETBIOS_NAME",
															"Host NetBIOS name",
															"" ));

		propertyFields.addElement( new NsTextPropertyField( "BYTES_NETBIOS_NAME",
															"NetBIOS bytes list name",
															"" ));

		// BACKUP_PEER and LINGER must remain the last two fields. migrateTags appends these same
		// two fields, in this order, to entries stored at version 1004, so stored and freshly
		// built entries line up.
		propertyFields.addElement( new IPAddressField(	"BACKUP_PEER",
														"Backup Peer",
														"",
														0L));

		propertyFields.addElement( new NumericField(	"LINGER",
														"Linger",
														10,
														true,
														5,
														1, 300,
														0 ));

		// The frame relay peer list is one of the two properties that migrateTags extends.
		set.addElement( new NsMultipleProperty(	"FRAME_REMOTE_PEER",
												"Frame Relay Peer",
												propertyFields,
												0,
												-1,
												remotePeerGroup ));

		// Interface peer
		
		propertyFields = new Vector();

		propertyFields.addElement( new NumericField(	"GROUP",
														"Group List Number",
														10,
														false,
														0,
														0,
														255,
														0 ));

		propertyFields.addElement( new NsTextPropertyField( "SERIAL_NUMBER",
															"Interface Serial Number",
															"" ));

		propertyFields.addElement( new NumericField(	"COST",
														"Cost",
														10,
														false,
														0,
														1,
														5,
														0 ));

		propertyFields.addElement( new NsChoicePropertyField(	"LF_SIZE",
																"Largest Frame",
																frameSizes,
																""));
		
		propertyFields.addElement( new NumericField( "KEEPALIVE",
													 "Keepalive",
													 10,
													 false,
													 0,
													 0,
													 1200,
													 0 ));

		propertyFields.addElement( new NumericField( "OUTPUT_LIST",
													 "LSAP output list",
													 10,
													 false,
													 0,
													 200, 299,
													 0 ));

		propertyFields.addElement( new NsTextPropertyField( "HOST_NETBIOS_NAME",
															"Host NetBIOS name",
															"" ));

		propertyFields.addElement( new NsTextPropertyField( "BYTES_NETBIOS_NAME",
															"NetBIOS bytes list name",
															"" ));

		// This field and the four that follow stay in this position. migrateTags appends
		// PASS_THRU, LINGER, DEST_MAC and DMAC_OUTPUT_LIST in that order to version 1004 entries,
		// which must end up matching the tail of this list.
		propertyFields.addElement( new IPAddressField(	"BACKUP_IP_ADDRESS",
														"Backup Peer IP Address",
														"" ));

		propertyFields.addElement( new NsBooleanPropertyField(	"PASS_THRU",
																 "Pass Thru",
																 "false" ));

		propertyFields.addElement( new NumericField(	"LINGER",
														"Linger",
														10,
														true,
														5,
														1, 300,
														0 ));

		propertyFields.addElement( new NsTextPropertyField( 	"DEST_MAC",
																"Destination MAC Address",
																"",
																0L ));

		propertyFields.addElement( new NumericField( 	"DMAC_OUTPUT_LIST",
														"DMAC Output List",
														10,
														false,
														0,
														0, 9000,
														0 ));

		// The interface peer list is the second property that migrateTags extends.
		set.addElement( new NsMultipleProperty(	"INTERFACE_REMOTE_PEER",
												"Interface Peer",
												propertyFields,
												0,
												-1, remotePeerGroup ));
	}

	/**
	 * Dispatches on propertyName and handles six names. For each, it reads the current choice and
	 * sets bit 2L on dependent fields that don't apply to it and clears the bit on those that do.
	 * The multiple properties MAC_ADDR and NETBIOS_NAME use subIndex to act on one entry, while
	 * PEER_ON_DEMAND and CAN_REACH are addressed without it. It returns true only when
	 * propertyName matched one of the six names.
	 */
	public boolean validate( String propertyName,
							 int subIndex,
							 PropertySet propertySet,
							 NsKey key )
	{
		// Stays false for any property name not handled below. The set is still stored in that
		// case.
		boolean set = false;

		if ( propertyName.equals( "PEER_ON_DEMAND.TYPE" ))
		{
			// For example, "TCP" clears the bit on LOCAL_ACK and PRIORITY. "FST" or the empty
			// default sets it on both, matching their help text, which says they apply only to
			// TCP.
			if ( propertySet.getValue( "PEER_ON_DEMAND.TYPE" ).equals( "TCP" ))
			{
				propertySet.unsetFlag( "PEER_ON_DEMAND.LOCAL_ACK", 2L );
				propertySet.unsetFlag( "PEER_ON_DEMAND.PRIORITY", 2L );
			}
			else
			{
				propertySet.setFlag( "PEER_ON_DEMAND.LOCAL_ACK", 2L );
				propertySet.setFlag( "PEER_ON_DEMAND.PRIORITY", 2L );
			}

			set = true;
		}
		else if ( propertyName.equals( "CAN_REACH.TYPE" ))
		{
			// For example, "netbios-name" clears the bit on NETBIOS_NAME and sets it on
			// MAC_ADDRESS and MASK. "mac-exclusive" sets it on all three.
			String type = propertySet.getValue( "CAN_REACH.TYPE" );

			if ( type.equals( "mac-address" ))
			{
				propertySet.unsetFlag( "CAN_REACH.MAC_ADDRESS", 2L );
				propertySet.unsetFlag( "CAN_REACH.MASK", 2L );
				propertySet.setFlag( "CAN_REACH.NETBIOS_NAME", 2L );
			}
			else if ( type.equals( "netbios-name" ))
			{
				propertySet.setFlag( "CAN_REACH.MAC_ADDRESS", 2L );
				propertySet.setFlag( "CAN_REACH.MASK", 2L );
				propertySet.unsetFlag( "CAN_REACH.NETBIOS_NAME", 2L );
			}
			else
			{
				propertySet.setFlag( "CAN_REACH.MAC_ADDRESS", 2L );
				propertySet.setFlag( "CAN_REACH.MASK", 2L );
				propertySet.setFlag( "CAN_REACH.NETBIOS_NAME", 2L );
			}

			set = true;
		}
		else if ( propertyName.equals( "MAC_ADDR.TYPE" ))
		{
			String type;

			// Reads the TYPE of entry subIndex only, so other entries in the MAC_ADDR list keep
			// their own flags.
			type = propertySet.getValue( "MAC_ADDR.TYPE", subIndex );

			// Only RING applies to ring-group, so every peer and group field is flagged.
			if ( type.equals( "ring-group" ))
			{
				propertySet.unsetFlag( "MAC_ADDR.RING", subIndex, 2L );
				propertySet.setFlag( "MAC_ADDR.PEER_TYPE", subIndex, 2L );
				propertySet.setFlag( "MAC_ADDR.SERIAL_NUMBER", subIndex, 2L );
				propertySet.setFlag( "MAC_ADDR.IP_ADDRESS", subIndex, 2L );
				propertySet.setFlag( "MAC_ADDR.GROUP", subIndex, 2L );
			}
			else if ( type.equals( "remote-peer" ))
			{
				propertySet.setFlag( "MAC_ADDR.RING", subIndex, 2L );
				// PEER_TYPE is cleared first and its stored value is then read. This restores
				// whichever of SERIAL_NUMBER or IP_ADDRESS matches the peer type already chosen.
				// The inner test repeats the MAC_ADDR.PEER_TYPE branch below.
				propertySet.unsetFlag( "MAC_ADDR.PEER_TYPE", subIndex, 2L );

				String peerType = propertySet.getValue( "MAC_ADDR.PEER_TYPE",
																 subIndex );

				if ( peerType.equals( "interface" ))
				{
					propertySet.unsetFlag( "MAC_ADDR.SERIAL_NUMBER", subIndex, 2L );
					propertySet.setFlag( "MAC_ADDR.IP_ADDRESS", subIndex, 2L );
				}
				else
				{
					propertySet.setFlag( "MAC_ADDR.SERIAL_NUMBER", subIndex, 2L );
					propertySet.unsetFlag( "MAC_ADDR.IP_ADDRESS", subIndex, 2L );
				}
					
				propertySet.setFlag( "MAC_ADDR.GROUP", subIndex, 2L );
			}
			else if ( type.equals( "group" ))
			{
				// A TYPE value matching none of the three strings changes no flags, yet set is
				// still made true.
				propertySet.setFlag( "MAC_ADDR.RING", subIndex, 2L );
				propertySet.setFlag( "MAC_ADDR.PEER_TYPE", subIndex, 2L );
				propertySet.setFlag( "MAC_ADDR.SERIAL_NUMBER", subIndex, 2L );
				propertySet.setFlag( "MAC_ADDR.IP_ADDRESS", subIndex, 2L );
				propertySet.unsetFlag( "MAC_ADDR.GROUP", subIndex, 2L );
			}

			set = true;
		}
		else if ( propertyName.equals( "MAC_ADDR.PEER_TYPE" ))
		{
			String type;

			// Only SERIAL_NUMBER and IP_ADDRESS are toggled here. The entry's TYPE is not
			// consulted.
			type = propertySet.getValue( "MAC_ADDR.PEER_TYPE", subIndex );
				
			if ( type.equals( "interface" ))
			{
				propertySet.unsetFlag( "MAC_ADDR.SERIAL_NUMBER", subIndex, 2L );
				propertySet.setFlag( "MAC_ADDR.IP_ADDRESS", subIndex, 2L );
			}
			else
			{
				propertySet.setFlag( "MAC_ADDR.SERIAL_NUMBER", subIndex, 2L );
				propertySet.unsetFlag( "MAC_ADDR.IP_ADDRESS", subIndex, 2L );
			}

			set = true;
		}
		else if ( propertyName.equals( "NETBIOS_NAME.TYPE" ))
		{
			String type;

			// The same per-entry scheme as MAC_ADDR.TYPE, applied to the NETBIOS_NAME list with
			// identical branches.
			type = propertySet.getValue( "NETBIOS_NAME.TYPE", subIndex );

			if ( type.equals( "ring-group" ))
			{
				propertySet.unsetFlag( "NETBIOS_NAME.RING", subIndex, 2L );
				propertySet.setFlag( "NETBIOS_NAME.PEER_TYPE", subIndex, 2L );
				propertySet.setFlag( "NETBIOS_NAME.SERIAL_NUMBER", subIndex, 2L );
				propertySet.setFlag( "NETBIOS_NAME.IP_ADDRESS", subIndex, 2L );
				propertySet.setFlag( "NETBIOS_NAME.GROUP", subIndex, 2L );
			}
			else if ( type.equals( "remote-peer" ))
			{
				propertySet.setFlag( "NETBIOS_NAME.RING", subIndex, 2L );
				// As in the MAC_ADDR remote-peer branch, the current PEER_TYPE value decides
				// whether the serial number or the IP address stays unflagged.
				propertySet.unsetFlag( "NETBIOS_NAME.PEER_TYPE", subIndex, 2L );

				String peerType = propertySet.getValue( "NETBIOS_NAME.PEER_TYPE",
																 subIndex );

				if ( peerType.equals( "interface" ))
				{
					propertySet.unsetFlag( "NETBIOS_NAME.SERIAL_NUMBER", subIndex, 2L );
					propertySet.setFlag( "NETBIOS_NAME.IP_ADDRESS", subIndex, 2L );
				}
				else
				{
					propertySet.setFlag( "NETBIOS_NAME.SERIAL_NUMBER", subIndex, 2L );
					propertySet.unsetFlag( "NETBIOS_NAME.IP_ADDRESS", subIndex, 2L );
				}
					
				propertySet.setFlag( "NETBIOS_NAME.GROUP", subIndex, 2L );
			}
			else if ( type.equals( "group" ))
			{
				propertySet.setFlag( "NETBIOS_NAME.RING", subIndex, 2L );
				propertySet.setFlag( "NETBIOS_NAME.PEER_TYPE", subIndex, 2L );
				propertySet.setFlag( "NETBIOS_NAME.SERIAL_NUMBER", subIndex, 2L );
				propertySet.setFlag( "NETBIOS_NAME.IP_ADDRESS", subIndex, 2L );
				propertySet.unsetFlag( "NETBIOS_NAME.GROUP", subIndex, 2L );
			}

			set = true;
		}
		else if ( propertyName.equals( "NETBIOS_NAME.PEER_TYPE" ))
		{
			String type;

			// Mirrors MAC_ADDR.PEER_TYPE. Only the serial and IP fields of entry subIndex change.
			type = propertySet.getValue( "NETBIOS_NAME.PEER_TYPE", subIndex );
				
			if ( type.equals( "interface" ))
			{
				propertySet.unsetFlag( "NETBIOS_NAME.SERIAL_NUMBER", subIndex, 2L );
				propertySet.setFlag( "NETBIOS_NAME.IP_ADDRESS", subIndex, 2L );
			}
			else
			{
				propertySet.setFlag( "NETBIOS_NAME.SERIAL_NUMBER", subIndex, 2L );
				propertySet.unsetFlag( "NETBIOS_NAME.IP_ADDRESS", subIndex, 2L );
			}

			set = true;
		}

		// Runs on every call, after any flag changes. This includes names that matched nothing, so
		// the store under key always receives the set as it stands.
		PropertySetService.getCurrent().setPropertySet( propertySet, key );
		
		return set;
	}

	/**
	 * Upgrades a flattened representation saved by an older schema. Only data from version 1004 is
	 * changed here, and only when a propertySet sub-tag can be inflated.
	 */
	public void migrateTags( NsTagValueRepresentation representation, int fromVersion )
	{
		// The base class migrates first, so its changes to the representation are in place before
		// the DLSw property set is read.
		super.migrateTags( representation, fromVersion );

		// There is a single case, and it ends the switch, so nothing falls through. Any other
		// fromVersion gets only the base class migration.
		switch ( fromVersion )
		{
			case 1004 :
			{ 
				PropertySet set = null;
				NsTagValueRepresentation r;

				// If the sub-tag is missing, set stays null and the upgrade below is skipped
				// entirely.
				if (( r = representation.getSubTag( "propertySet" )) != null )
					set = (PropertySet)r.inflate();

				if ( set != null ) 
				{
					int index;

					//
					// Add the backup_peer and linger fields to all frame relay remote peers
					//

					NsMultipleProperty frMP = (NsMultipleProperty)set.getProperty( "FRAME_REMOTE_PEER");

					NsSubProperty subProp;
					IPAddressField ipField;
					NumericField nf;
					// Empty default shared by the BACKUP_PEER field built below.
					String defaultValue = "";

					// One BACKUP_PEER field and one LINGER field are built and the same instances
					// are appended to every frame relay entry. The LINGER instance nf is also
					// reused for the interface peers below. The arguments match those in
					// populatePropertySet, so migrated and new entries hold like fields.
					ipField = new IPAddressField( "BACKUP_PEER", "Backup Peer", defaultValue, 0 );
					nf = new NumericField( "LINGER", "Linger", 10, true, 5, 1, 300, 0 );
					
					// The index runs from -1 up to count minus one. With a count of 3,
					// getSubProperty is called with -1, 0, 1 and 2, which is four sub-properties.
					for( index = -1; index < frMP.getSubPropertyCount(); index++ )
					{
						subProp = frMP.getSubProperty( index );

						// Appending puts the two fields at the end of each entry's field list.
						// This matches their last-place position in the FRAME_REMOTE_PEER list
						// that populatePropertySet builds.
						subProp.propertyFieldVector.addElement( ipField );
						subProp.propertyFieldVector.addElement( nf );
					}

					//
					// Add pass-thru, linger, destination MAC and DMAC output list
					// fields to all INTERFACE_REMOTE_PEERs
					//

					NsBooleanPropertyField pf;
					NsTextPropertyField tf;
					NumericField dmacField;
					
					// These fields carry the same names, labels, defaults and range arguments as
					// the matching fields of the interface peer list in populatePropertySet.
					pf = new NsBooleanPropertyField( "PASS_THRU", "Pass Thru", "false" );
					tf = new NsTextPropertyField( "DEST_MAC", "Destination MAC Address", "",
										0L );
					dmacField = new NumericField( "DMAC_OUTPUT_LIST", "DMAC Output List", 10,
										false, 0, 0, 9000, 0 );
					
					NsMultipleProperty ifaMP = (NsMultipleProperty)set.getProperty( "INTERFACE_REMOTE_PEER");

					// Same -1 start as the frame relay loop, so getSubProperty is called once per
					// entry plus once with -1.
					for( index = -1; index < ifaMP.getSubPropertyCount(); index++ )
					{
						subProp = ifaMP.getSubProperty( index );

						// The append order PASS_THRU, LINGER, DEST_MAC, DMAC_OUTPUT_LIST equals
						// the last four fields of the interface peer list in populatePropertySet.
						subProp.propertyFieldVector.addElement( pf );
						subProp.propertyFieldVector.addElement( nf );
						subProp.propertyFieldVector.addElement( tf );
						subProp.propertyFieldVector.addElement( dmacField );
					}
					
					// Flattens the upgraded set and stores it back under the same propertySet tag
					// name it was read from. This happens only when the set was inflated.
					representation.addTag( "propertySet", set.flatten());
				}
			}

		}
	}
}
