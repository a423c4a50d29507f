/*
 * Describes a device's Network Address Translation settings for the configurator through a fixed
 * help-text lookup, a builder that registers NAT fields into a PropertySet, and a check on a
 * pool's mask fields. populatePropertySet adds eight repeatable entries in the "NAT" group and
 * eight single numeric entries in the "NAT Timeouts" group. getHelpText answers keys of the form
 * PROPERTY.FIELD built from those same names, so renaming a property or field in one method means
 * renaming its key in the other. validate reads and flags the netmask and prefix of one pool row,
 * then passes the property set to the current PropertySetService whatever the name was.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.IPAddressField;
import com.jalrilor.configurator.common.IPSubnetMaskField;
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

import java.util.Vector;

/**
 * Stateless apart from the shared base-class array: every method works only on its arguments, so
 * one instance can serve any number of property sets.
 */
public final class DeviceNAT extends NsConfigurableObject
	implements DeviceNATConstants {

	/**
	 * Static and shared by all instances; inheritsFrom hands out this same array on each call,
	 * with Protocol as its only entry.
	 */
	private static final Class [] baseClasses	= new Class[] {
		Protocol.class
		};

	/**
	 * Returns the one static array rather than a new one per call.
	 */
	public Class[] inheritsFrom(){
		return baseClasses;
	}

	/**
	 * Always true, whatever the property values.
	 */
	public boolean isAbstract(){
		return true;
	}

	/**
	 * Fixed label, independent of any property set.
	 */
	public String getDefaultText(){
		return "Network Address Translation";
	}

/**
 * Return the help text for a name_id
 */
	public String getHelpText(int propertyIndex, String nameId) {
		// The checks run in sequence and the first equal key returns; each key appears once, so
		// their order does not change the result. The propertyIndex argument is never read, so
		// every row of a repeatable entry gets the same text, and a null nameId throws
		// NullPointerException at this first equals call. Checked one by one, each field
		// registered in populatePropertySet has a matching key below.
		if (nameId.equals("IP_NAT_DYNAMIC_INSIDE_SOURCE.NAME")) {
			return "The NAT Pool name or Interface name to use for packets "
			    + "that pass the specified Access List.";
		}
		if (nameId.equals("IP_NAT_DYNAMIC_INSIDE_SOURCE.OVERLOAD")) {
			return "Enables the use of one global IP Address for multiple "
			    + "local address.";
		}
		if (nameId.equals("IP_NAT_DYNAMIC_INSIDE_SOURCE.POOL_INTERFACE")) {
			return "Specifies whether to use a NAT pool or a specific "
			    + "interface for global addresses.";
		}
		if (nameId.equals("IP_NAT_DYNAMIC_INSIDE_SOURCE.SOURCE_FILTER_NAME")) {
			return "The name or number of an Access List or Route Map.  "
			    + "Packets with inside source addresses that pass this "
			    + "Access List or Route Map will be dynamically translated using "
			    + "global addresses from the specified NAT Pool";
		}
		if (nameId.equals("IP_NAT_DYNAMIC_INSIDE_SOURCE.SOURCE_FILTER_TYPE")) {
			return "The type of filter to use for inside source address "
			    + "translation.";
		}
		if (nameId.equals("IP_NAT_DYNAMIC_OUTSIDE_SOURCE.POOL_NAME")) {
			return "The NAT Pool to use for packets that pass the "
			    + "specified Access List.";
		}
		// The two literals are joined at compile time into the single key
		// "IP_NAT_DYNAMIC_OUTSIDE_SOURCE.SOURCE_FILTER_NAME", so the split changes nothing at run
		// time.
		if (nameId.equals("IP_NAT_DYNAMIC_OUTSIDE_SOURCE"
			    + ".SOURCE_FILTER_NAME")) {
			return "The name or number of an Access List or Route Map.  "
			    + "Packets with outside source addresses that pass this "
			    + "Access List or Route Map will be dynamically translated using "
			    + "global addresses from the specified NAT Pool";
		}
		if (nameId.equals("IP_NAT_DYNAMIC_OUTSIDE_SOURCE"
			    + ".SOURCE_FILTER_TYPE")) {
			return "The type of filter to use for outside source address "
			    + "translation.";
		}
		if (nameId.equals("IP_NAT_INSIDE_DESTINATION"
			    + ".ACCESS_LIST")) {
			return "The Access List Number or Name used to filter "
			    + "packets to the specified NAT pool.";
		}
		if (nameId.equals("IP_NAT_INSIDE_DESTINATION"
			    + ".POOL_NAME")) {
			return "The NAT Pool to use for packets that are filtered "
			    + "by the specified Access List.";
		}
		if (nameId.equals("IP_NAT_POOL.NETMASK")) {
			return "The network mask for this Network Address Translation "
			    + "pool.  You must specify Network Mask or Prefix Length, "
			    + "but not both.";
		}
		if (nameId.equals("IP_NAT_POOL.POOL_END_IP")) {
			return "The ending IP address of this Network Address Translation "
			    + "pool.";
		}
		if (nameId.equals("IP_NAT_POOL.POOL_NAME")) {
			return "The name of this Network Address Translation pool.";
		}
		if (nameId.equals("IP_NAT_POOL.POOL_START_IP")) {
			return "The beginning IP address of this Network Address "
			    + "Translation pool.";
		}
		if (nameId.equals("IP_NAT_POOL.POOL_TYPE")) {
			return "The type of NAT Pool.  match-host Keeps the host numbers "
			    + "the same after translation.  rotary Specifies a "
			    + "rotary address pool.";
		}
		if (nameId.equals("IP_NAT_POOL.PREFIX")) {
			return "The number of bits of the address indicate network "
			    + "for this Network Address Translation pool.  You must "
			    + "specify Network Mask or Prefix Length, but not both.";
		}
		// Field names such as EXTENDABLE, LOCAL_IP and NO_ALIAS recur across several entries; only
		// the property prefix before the dot tells them apart, which is why each repeats here with
		// its own prefix.
		if (nameId.equals("IP_NAT_STATIC_INSIDE_SOURCE.EXTENDABLE")) {
			return "Extend this translation when used.";
		}
		if (nameId.equals("IP_NAT_STATIC_INSIDE_SOURCE.GLOBAL_IP")) {
			return "Static translation from the specified local IP Address "
			    + "to the this global IP Address.";
		}
		if (nameId.equals("IP_NAT_STATIC_INSIDE_SOURCE.LOCAL_IP")) {
			return "Static translation of this local IP Address to the "
			    + "specified global IP Address.";
		}
		if (nameId.equals("IP_NAT_STATIC_INSIDE_SOURCE.NO_ALIAS")) {
			return "If specified, an alias is not created for the global "
			    + "address.";
		}
		if (nameId.equals("IP_NAT_STATIC_OUTSIDE_SOURCE.EXTENDABLE")) {
			return "Extend this translation when used.";
		}
		if (nameId.equals("IP_NAT_STATIC_OUTSIDE_SOURCE.GLOBAL_IP")) {
			return "Static translation from the specified global IP Address "
			    + "to the this inside IP Address.";
		}
		if (nameId.equals("IP_NAT_STATIC_OUTSIDE_SOURCE.LOCAL_IP")) {
			return "Static translation of this global IP Address to the "
			    + "specified inside IP Address.";
		}
		if (nameId.equals("IP_NAT_STATIC_OUTSIDE_SOURCE.NO_ALIAS")) {
			return "If specified, an alias is not created for the "
			    + "global address.";
		}
		if (nameId.equals("IP_NAT_STATIC_PORT_INSIDE_SOURCE.EXTENDABLE")) {
			return "Extend this translation when used.";
		}
		if (nameId.equals("IP_NAT_STATIC_PORT_INSIDE_SOURCE"
			    + ".GLOBAL_IP")) {
			return "Static translation from the specified local "
			    + "IP Address to the this global IP Address.";
		}
		if (nameId.equals("IP_NAT_STATIC_PORT_INSIDE_SOURCE"
			    + ".GLOBAL_PORT")) {
			return "Static translation of this specific global port "
			    + "to the specified local port.";
		}
		if (nameId.equals("IP_NAT_STATIC_PORT_INSIDE_SOURCE.LOCAL_IP")) {
			return "Static translation of this local IP Address to the "
			    + "specified global IP Address.";
		}
		if (nameId.equals("IP_NAT_STATIC_PORT_INSIDE_SOURCE"
			    + ".LOCAL_PORT")) {
			return "Static translation of this specific local port to "
			    + "the specified global port.";
		}
		if (nameId.equals("IP_NAT_STATIC_PORT_INSIDE_SOURCE.NO_ALIAS")) {
			return "If specified, an alias is not created for the "
			    + "global address.";
		}
		if (nameId.equals("IP_NAT_STATIC_PORT_INSIDE_SOURCE.PROTOCOL")) {
			return "Translate addresses for the specified service.";
		}
		if (nameId.equals("IP_NAT_STATIC_PORT_OUTSIDE_SOURCE.EXTENDABLE")) {
			return "Extend this translation when used.";
		}
		if (nameId.equals("IP_NAT_STATIC_PORT_OUTSIDE_SOURCE.GLOBAL_IP")) {
			return "Static translation from the specified local "
			    + "IP Address to the this global IP Address.";
		}
		if (nameId.equals("IP_NAT_STATIC_PORT_OUTSIDE_SOURCE"
			    + ".GLOBAL_PORT")) {
			return "Static translation of this specific global "
			    + "port to the specified local port.";
		}
		if (nameId.equals("IP_NAT_STATIC_PORT_OUTSIDE_SOURCE.LOCAL_IP")) {
			return "Static translation of this local IP Address "
			    + "to the specified global IP Address.";
		}
		if (nameId.equals("IP_NAT_STATIC_PORT_OUTSIDE_SOURCE"
			    + ".LOCAL_PORT")) {
			return "Static translation of this specific local port "
			    + "to the specified global port.";
		}
		if (nameId.equals("IP_NAT_STATIC_PORT_OUTSIDE_SOURCE.NO_ALIAS")) {
			return "If specified, an alias is not created for the "
			    + "global address.";
		}
		if (nameId.equals("IP_NAT_STATIC_PORT_OUTSIDE_SOURCE.PROTOCOL")) {
			return "Translate addresses for the specified service.";
		}
		// Single properties are keyed with the property name twice, because populatePropertySet
		// gives each one's NumericField the same name as its NsSingleProperty, for example
		// "IP_NAT_TRANSLATION_DNS.IP_NAT_TRANSLATION_DNS".
		if (nameId.equals("IP_NAT_TRANSLATION_DNS." +
			"IP_NAT_TRANSLATION_DNS")) {
			return "The timeout value for NAT connections to the "
			    + "Domain Name Server. (seconds)";
		}
		if (nameId.equals("IP_NAT_TRANSLATION_FINRST." +
			"IP_NAT_TRANSLATION_FINRST")) {
			return "The timeout value for NAT Finish and Reset TCP "
			    + "packets. (seconds)";
		}
		if (nameId.equals("IP_NAT_TRANSLATION_ICMP." +
			"IP_NAT_TRANSLATION_ICMP")) {
			return "The timeout for NAT ICMP flows. (seconds)";
		}
		if (nameId.equals("IP_NAT_TRANSLATION_MAX." +
			"IP_NAT_TRANSLATION_MAX")) {
			return "The maximum number of NAT entries.";
		}
		if (nameId.equals("IP_NAT_TRANSLATION_SYN." +
			"IP_NAT_TRANSLATION_SYN")) {
			return "The timeout for NAT SYN flows. (seconds)";
		}
		if (nameId.equals("IP_NAT_TRANSLATION_TCP." +
			"IP_NAT_TRANSLATION_TCP")) {
			return "The timeout value for the NAT TCP port. (seconds)";
		}
		if (nameId.equals("IP_NAT_TRANSLATION_TIMEOUT." +
			"IP_NAT_TRANSLATION_TIMEOUT")) {
			return "The timeout value for dynamic TRANSLATION. (seconds)";
		}
		if (nameId.equals("IP_NAT_TRANSLATION_UDP." +
			"IP_NAT_TRANSLATION_UDP")) {
			return "The timeout value for the NAT UDP port. (seconds)";
		}

		// Any key not matched above, including an unknown prefix or field, yields null, so callers
		// must allow for a missing help text.
		return null;
	}

/**
 * Populate the property set with the applicable fields
 */
	public void populatePropertySet (PropertySet propertySet) {
		// Repeatable entries go in the first group and the eight single numeric entries in the
		// second, so a field moved between groups must also change its constructor argument.
		String groupName = "NAT";
		String timeoutGroupName = "NAT Timeouts";

		// Each repeatable entry gets its own fresh Vector of fields, built and handed over before
		// the NsMultipleProperty that wraps it is added.
		Vector params = new Vector();
		params.addElement(new NsTextPropertyField("POOL_NAME", "Pool Name",
			"", 0L));
		params.addElement(new IPAddressField("POOL_START_IP",
			"Starting IP Address", "", 0L));
		params.addElement(new IPAddressField("POOL_END_IP", "Ending IP Address",
			"", 0L));
		params.addElement(new IPSubnetMaskField("NETMASK", "Network Mask",
			"", 0L));
		// The upper value 32 is the bit count of an IPv4 address, matching the help text's
		// description of a prefix as network bits.
		params.addElement(new NumericField("PREFIX", "Prefix Length",
			10, false, 0L, 0L, 32L, 16L));
		// The list starts with an empty string and the field is built with "" as its string
		// argument, so the empty entry is one of the selectable choices alongside match-host and
		// rotary.
		Vector poolTypeVector = new Vector();
		poolTypeVector.addElement("");
		poolTypeVector.addElement("match-host");
		poolTypeVector.addElement("rotary");
		params.addElement(new NsChoicePropertyField("POOL_TYPE", "Pool Type",
			poolTypeVector, "", 0L));
		// Every NsMultipleProperty here is built with the same trailing 0 and -1; the name
		// "IP_NAT_POOL" is the prefix that validate and getHelpText use for this entry's fields.
		propertySet.addElement(new NsMultipleProperty("IP_NAT_POOL", "NAT Pool",
			params, 0, -1, groupName));

		Vector params2 = new Vector();
		Vector sourceFilterTypeVector = new Vector();
		sourceFilterTypeVector.addElement("Access List");
		sourceFilterTypeVector.addElement("Route Map");
		// The string after the list, "Access List", is one of the two listed entries; the same
		// holds for "NAT Pool" and "tcp" on the other choice fields below.
		params2.addElement(new NsChoicePropertyField("SOURCE_FILTER_TYPE", 
			"Source Filter Type", sourceFilterTypeVector, "Access List", 
			0L));
		params2.addElement(new NsTextPropertyField("SOURCE_FILTER_NAME", 
			"Source Filter Name", "", 0L));
		Vector poolInterfaceVector = new Vector();
		poolInterfaceVector.addElement("NAT Pool");
		poolInterfaceVector.addElement("Interface");
		params2.addElement(new NsChoicePropertyField("POOL_INTERFACE", 
			"Global Address Source", poolInterfaceVector, "NAT Pool", 0L));
		// A single text field holds either a pool name or an interface name; the choice made in
		// POOL_INTERFACE decides which, as the help text for NAME states.
		params2.addElement(new NsTextPropertyField("NAME", "Pool or Interface Name", 
			"", 0L));
		// Only the boolean fields in this method pass 64L as their last argument; the others pass
		// 0L.
		params2.addElement(new NsBooleanPropertyField("OVERLOAD",
			"Overload", "false", 64L));
		propertySet.addElement(new NsMultipleProperty("IP_NAT_DYNAMIC_INSIDE_SOURCE",
			"NAT Dynamic Inside Source", params2, 0, -1, 
			groupName));

		Vector params3 = new Vector();
		params3.addElement(new IPAddressField("LOCAL_IP", "Local IP Address", 
			"", 0L));
		params3.addElement(new IPAddressField("GLOBAL_IP", "Global IP Address",
			"", 0L));
		params3.addElement(new NsBooleanPropertyField("EXTENDABLE", 
			"Extendable", "false", 64L));
		params3.addElement(new NsBooleanPropertyField("NO_ALIAS", 
			"No Alias", "false", 64L));
		propertySet.addElement(new NsMultipleProperty("IP_NAT_STATIC_INSIDE_SOURCE",
			"NAT Static Inside Source", params3, 0, -1, 
			groupName));

		Vector params4 = new Vector();
		// A separate Vector is built for each choice field, so the two protocol lists (and the two
		// source-filter lists) share no instance.
		Vector protocolVector = new Vector();
		protocolVector.addElement("udp");
		protocolVector.addElement("tcp");
		params4.addElement(new NsChoicePropertyField("PROTOCOL", "Protocol",
			protocolVector, "tcp", 0L));
		params4.addElement(new IPAddressField("LOCAL_IP", "Local IP Address", 
			"", 0L));
		// The range 1 to 65535 matches valid TCP and UDP port numbers, since 65535 is the largest
		// 16-bit unsigned value.
		params4.addElement(new NumericField("LOCAL_PORT", "Local Port",
			10, false, 0L, 1L, 65535L, 0L));
		params4.addElement(new IPAddressField("GLOBAL_IP", "Global IP Address",
			"", 0L));
		params4.addElement(new NumericField("GLOBAL_PORT", "Global Port",
			10, false, 0L, 1L, 65535L, 0L));
		params4.addElement(new NsBooleanPropertyField("EXTENDABLE", 
			"Extendable", "false", 64L));
		params4.addElement(new NsBooleanPropertyField("NO_ALIAS", 
			"No Alias", "false", 64L));
		// Its display label equals that of IP_NAT_STATIC_INSIDE_SOURCE, so only the property name
		// separates the two entries; the same holds for the static outside pair.
		propertySet.addElement(new NsMultipleProperty("IP_NAT_STATIC_PORT_INSIDE_SOURCE",
			"NAT Static Inside Source", params4, 0, -1, 
			groupName));

		Vector params5 = new Vector();
		params5.addElement(new NsTextPropertyField("ACCESS_LIST", 
			"Access List", "", 0L));
		params5.addElement(new NsTextPropertyField("POOL_NAME", 
			"Pool Name", "", 0L));
		propertySet.addElement(new NsMultipleProperty("IP_NAT_INSIDE_DESTINATION",
			"NAT Inside Destination", params5, 0, -1, 
			groupName));

		Vector params6 = new Vector();
		Vector sourceFilterTypeVector2 = new Vector();
		sourceFilterTypeVector2.addElement("Access List");
		sourceFilterTypeVector2.addElement("Route Map");
		params6.addElement(new NsChoicePropertyField("SOURCE_FILTER_TYPE", 
			"Source Filter", sourceFilterTypeVector2, "Access List", 0L));
		// Both the filter type and the filter name carry the label "Source Filter"; only their
		// field names distinguish them.
		params6.addElement(new NsTextPropertyField("SOURCE_FILTER_NAME", 
			"Source Filter", "", 0L));
		params6.addElement(new NsTextPropertyField("POOL_NAME", 
			"Pool Name", "", 0L));
		propertySet.addElement(new NsMultipleProperty("IP_NAT_DYNAMIC_OUTSIDE_SOURCE",
			"NAT Dynamic Outside Source", params6, 0, -1, 
			groupName));

		Vector params7 = new Vector();
		params7.addElement(new IPAddressField("LOCAL_IP", "Local IP Address", 
			"", 0L));
		params7.addElement(new IPAddressField("GLOBAL_IP", "Global IP Address",
			"", 0L));
		params7.addElement(new NsBooleanPropertyField("EXTENDABLE", 
			"Extendable", "false", 64L));
		params7.addElement(new NsBooleanPropertyField("NO_ALIAS", 
			"No Alias", "false", 64L));
		propertySet.addElement(new NsMultipleProperty("IP_NAT_STATIC_OUTSIDE_SOURCE",
			"NAT Static Outside Source", params7, 0, -1, 
			groupName));

		// Each single property wraps one NumericField whose name matches the property name, which
		// produces the doubled help keys; 2147483647 is Integer.MAX_VALUE.
		propertySet.addElement(new NsSingleProperty("IP_NAT_TRANSLATION_MAX",
			"Max NAT Entries", new NumericField("IP_NAT_TRANSLATION_MAX", 
				"Max NAT Entries", 10, false, 0L, 1L, 2147483647L, 0L),
			timeoutGroupName));

		// The TIMEOUT, FINRST, DNS, TCP and UDP fields pass true with a nonzero fifth argument
		// (86400, 60, 60, 86400 and 300), while MAX, ICMP and SYN pass false with 0.
		propertySet.addElement(new NsSingleProperty("IP_NAT_TRANSLATION_TIMEOUT",
			"Dynamic TRANSLATION Timeout", 
			new NumericField("IP_NAT_TRANSLATION_TIMEOUT", 
				"Dynamic TRANSLATION Timeout", 10, true, 86400L, 0L, 2147483647L, 0L),
			timeoutGroupName));

		propertySet.addElement(new NsSingleProperty("IP_NAT_TRANSLATION_FINRST",
			"Finish and Reset TCP Timeout", 
			new NumericField("IP_NAT_TRANSLATION_FINRST", 
				"Finish and Reset TCP Timeout", 10, true, 60L, 0L, 2147483647L, 0L),
			timeoutGroupName));

		propertySet.addElement(new NsSingleProperty("IP_NAT_TRANSLATION_DNS",
			"DNS Connection Timeout", 
			new NumericField("IP_NAT_TRANSLATION_DNS", 
				"DNS Connection Timeout", 10, true, 60L, 0L, 2147483647L, 0L),
			timeoutGroupName));

		propertySet.addElement(new NsSingleProperty("IP_NAT_TRANSLATION_TCP",
			"TCP Port Timeout", 
			new NumericField("IP_NAT_TRANSLATION_TCP", 
				"TCP Port Timeout", 10, true, 86400L, 0L, 2147483647L, 0L),
			timeoutGroupName));

		propertySet.addElement(new NsSingleProperty("IP_NAT_TRANSLATION_UDP",
			"UDP Port Timeout", 
			new NumericField("IP_NAT_TRANSLATION_UDP", 
				"UDP Port Timeout", 10, true, 300L, 0L, 2147483647L, 0L),
			timeoutGroupName));

		propertySet.addElement(new NsSingleProperty("IP_NAT_TRANSLATION_ICMP",
			"ICMP Timeout", 
			new NumericField("IP_NAT_TRANSLATION_ICMP", 
				"ICMP Timeout", 10, false, 0L, 0L, 2147483647L, 0L),
			timeoutGroupName));

		propertySet.addElement(new NsSingleProperty("IP_NAT_TRANSLATION_SYN",
			"SYN Timeout", 
			new NumericField("IP_NAT_TRANSLATION_SYN", 
				"SYN Timeout", 10, false, 0L, 0L, 2147483647L, 0L),
			timeoutGroupName));

		// The outside port entry lists its fields global-first, the reverse of the inside port
		// entry, and labels its addresses "Outside Global" and "Outside Local".
		Vector params8 = new Vector();
		Vector protocolVector2 = new Vector();
		protocolVector2.addElement("udp");
		protocolVector2.addElement("tcp");
		params8.addElement(new NsChoicePropertyField("PROTOCOL", "Protocol",
			protocolVector2, "tcp", 0L));
		params8.addElement(new IPAddressField("GLOBAL_IP", "Outside Global IP Address",
			"", 0L));
		params8.addElement(new NumericField("GLOBAL_PORT", "Global Port",
			10, false, 0L, 1L, 65535L, 0L));
		params8.addElement(new IPAddressField("LOCAL_IP", "Outside Local IP Address", 
			"", 0L));
		params8.addElement(new NumericField("LOCAL_PORT", "Local Port",
			10, false, 0L, 1L, 65535L, 0L));
		params8.addElement(new NsBooleanPropertyField("EXTENDABLE", 
			"Extendable", "false", 64L));
		params8.addElement(new NsBooleanPropertyField("NO_ALIAS", 
			"No Alias", "false", 64L));
		propertySet.addElement(new NsMultipleProperty("IP_NAT_STATIC_PORT_OUTSIDE_SOURCE",
			"NAT Static Outside Source", params8, 0, -1, 
			groupName));
	}

/**
 * Adjusts the flags of the NAT pool netmask and prefix fields depending on
 * which of them is filled in; returns true when nameID is one of them.
 */
	public boolean validate(String nameID, int propertyIndex,
	    PropertySet propertySet, NsKey key) {

		// Stays false for every name except the two pool mask fields; a null nameID throws
		// NullPointerException at the first equals.
		boolean ret = false;
		if(nameID.equals("IP_NAT_POOL.NETMASK") ||
			nameID.equals("IP_NAT_POOL.PREFIX")) {
			ret = true;
			// Both values are read from the same row, propertyIndex, so only that pool row is
			// flagged; the checks below compare against "" to tell a filled field from an empty
			// one.
			String netmask = propertySet.getValue(
				"IP_NAT_POOL.NETMASK", propertyIndex);
			String prefix = propertySet.getValue(
				"IP_NAT_POOL.PREFIX", propertyIndex);
			// Exactly one of the four branches runs. When both fields are empty, or both are
			// filled, all four flags (4 and 2 on each field) are cleared.
			if (netmask.equals("") && prefix.equals("")) {
				propertySet.unsetFlag("IP_NAT_POOL.NETMASK",
					propertyIndex, 4L);
				propertySet.unsetFlag("IP_NAT_POOL.NETMASK",
					propertyIndex, 2L);
				propertySet.unsetFlag("IP_NAT_POOL.PREFIX",
					propertyIndex, 4L);
				propertySet.unsetFlag("IP_NAT_POOL.PREFIX",
					propertyIndex, 2L);
			} else if (!netmask.equals("") && prefix.equals("")) {
				// Only the netmask is filled: both fields get flag 4, and the empty PREFIX also
				// gets flag 2.
				propertySet.setFlag("IP_NAT_POOL.NETMASK",
					propertyIndex, 4L);
				propertySet.setFlag("IP_NAT_POOL.PREFIX",
					propertyIndex, 4L);
				propertySet.setFlag("IP_NAT_POOL.PREFIX",
					propertyIndex, 2L);
			} else if (netmask.equals("") && !prefix.equals("")) {
				// Only the prefix is filled, the mirror of the branch above: both fields get flag
				// 4, and the empty NETMASK also gets flag 2.
				propertySet.setFlag("IP_NAT_POOL.NETMASK",
					propertyIndex, 2L);
				propertySet.setFlag("IP_NAT_POOL.NETMASK",
					propertyIndex, 4L);
				propertySet.setFlag("IP_NAT_POOL.PREFIX",
					propertyIndex, 4L);
			} else if (!netmask.equals("") && !prefix.equals("")) {
				// Covers the same state as the both-empty branch and applies the same result,
				// clearing flags 4 and 2 on both fields.
				propertySet.unsetFlag("IP_NAT_POOL.NETMASK",
					propertyIndex, 4L);
				propertySet.unsetFlag("IP_NAT_POOL.NETMASK",
					propertyIndex, 2L);
				propertySet.unsetFlag("IP_NAT_POOL.PREFIX",
					propertyIndex, 4L);
				propertySet.unsetFlag("IP_NAT_POOL.PREFIX",
					propertyIndex, 2L);
			}
		}

		// Hand the updated property set to the current service
		PropertySetService pss = PropertySetService.getCurrent();
		// Runs even when nameID is not a mask field, so every validate call passes this property
		// set under the given key to whichever PropertySetService getCurrent returns.
		pss.setPropertySet(propertySet, key);

		// True tells the caller this method recognised the field; the flag changes above have
		// already been made on propertySet itself.
		return ret;
	}

}
