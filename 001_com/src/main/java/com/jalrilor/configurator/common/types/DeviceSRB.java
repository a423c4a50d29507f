/*
 * Defines the configurable object for a bridge protocol: which properties it offers, help text for
 * their fields, and how editing some fields changes flags on other fields. populatePropertySet
 * fills a PropertySet with single and repeatable properties. getHelpText is keyed by
 * "PROPERTY.FIELD" names built from the names used there. validate runs after a field changes. It
 * reads values from the same set, sets or clears numeric flags on related fields, and then stores
 * the set through PropertySetService. validate only finds the fields it names if
 * populatePropertySet has already filled the set.
 */
package com.jalrilor.configurator.common.types;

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

public final class DeviceSRB
    extends NsConfigurableObject
    implements DeviceSRBConstants
{

    /**
     * Shared by every instance; inheritsFrom hands out this same array rather than a new one per
     * call.
     */
    private static final Class[] baseClasses = { DeviceNetworkProtocol.class};
    public Class[] inheritsFrom() { return baseClasses; }

    /**
     * Returns true unconditionally, so whatever the framework does with abstract objects applies
     * to every DeviceSRB.
     */
    public boolean isAbstract() { return true; }

    public String getDefaultText() { return "System-SRB Protocol"; }

    /**
     * Each key is a property name from populatePropertySet, a dot, and one of its field names. For
     * example, "RIF.RING_GROUP" pairs the RIF property with its RING_GROUP field. The id argument
     * is not read. A name with no match, including one with the right property but an unknown
     * field, falls through to null. propName must not be null, because equals is called on it.
     */
    public String getHelpText(int id, String propName) {
        if (propName.equals ("BRIDGE_PROTOCOL_IBM.BRIDGE_GROUP"))
           return "The number of the bridge group you want to run the automatic spanning-tree function.";
        if (propName.equals ("BRIDGE_PROTOCOL_IBM.ENABLED"))
           return "Creates a bridge group for the automatic spanning-tree function.";
        if (propName.equals ("NETBIOS_CACHE_NAME_LEN.NAME_LEN"))
           return "The number of characters of the NetBIOS type name the name cache will validate.";
        if (propName.equals ("NETBIOS_CACHE_PROXY_DATAGRAM.PROXY_DATAGRAM"))
           return "The number of  seconds that the router forwards a route broadcast datagram type packet.";
        if (propName.equals ("NETBIOS_CACHE_QUERY_TIMEOUT.TIMEOUT"))
           return "The amount of time that ADD_NAME_QUERY, ADD_GROUP_NAME, or STATUS_QUERY frames will be cached. After an original frame is received, all duplicates will be dropped until the cache times out.";
        if (propName.equals ("NETBIOS_CACHE_RECOGNIZED_TIMEOUT.TIMEOUT"))
           return "The amount of time that FIND_NAME or NAME_RECOGNIZED frames will be cached. After an original frame is received, all duplicates will be dropped until the cache times out.";
        if (propName.equals ("NETBIOS_CACHE_TIMEOUT.TIMEOUT"))
           return "The amount of time that entries can remain in the NetBIOS name cache.";
        if (propName.equals ("NETBIOS_NAME_CACHE.GROUP_TYPE"))
           return "interface - Indicates that a specific interface has the server locally accessible.  ring-group - Indicates that the server is located remotely on a ring group.";
        if (propName.equals ("NETBIOS_NAME_CACHE.INTERFACE_NAME"))
           return "The name of the interface by which the server is accessible locally.";
        if (propName.equals ("NETBIOS_NAME_CACHE.MAC_ADDRESS"))
           return "The MAC address of a static NetBIOS name cache entry.";
        if (propName.equals ("NETBIOS_NAME_CACHE.NETBIOS_NAME"))
           return "The server name linked to the MAC address.";
        if (propName.equals ("NETBIOS_NAME_CACHE.RING_GROUP"))
           return "The number of the ring group by which the server is accessible remotely.";
        if (propName.equals ("NETBIOS_PROXY_CACHE.ENABLED"))
           return "Enables proxy explorers for the NetBIOS name caching function.";
        if (propName.equals ("RIF_TIMEOUT.TIMEOUT"))
           return "Number of minutes an inactive RIF entry is kept.";
        if (propName.equals ("RIF_VALIDATE_AGE.VALIDATE_AGE"))
           return "Interval, in seconds, at which a proxy for a NetBIOS NAME_QUERY packet or an explorer frame is sent.";
        if (propName.equals ("RIF_VALIDATE_ROUTE_CACHE.VALIDATE_ROUTE_CACHE"))
           return "Enables synchronization of the RIF cache with the protocol route cache.";
        if (propName.equals ("RIF_VALIDATE.VALIDATE"))
           return "Enables RIF validation for entries learned on an interface.";
        if (propName.equals ("RIF.GROUP_TYPE"))
           return "interface - Indicates that a specific interface will be the RIF origin.  ring-group - Indicates that a specific ring group will be the RIF origin.";
        if (propName.equals ("RIF.INTERFACE_NAME"))
           return "Interface name (example: tokenring 0) that indicates the origin of the RIF.";
        if (propName.equals ("RIF.MAC_ADDRESS"))
           return "A MAC address to receive RIF packets.";
        if (propName.equals ("RIF.RIF_STRING"))
           return "The RIF string is inserted into the packets sent to the specified MAC address.";
        if (propName.equals ("RIF.RING_GROUP"))
           return "Ring group number that indicates the origin of the RIF.";
        if (propName.equals ("SOURCE_BRIDGE_80D5_DSAP.DSAP"))
           return "For each DSAP use the standard token ring to ethernet LLC2 translation instead of the nonstandard token ring to ethernet 80d5 translation.";
        if (propName.equals ("SOURCE_BRIDGE_80D5.ENABLED"))
           return "When enabled the router to translates token ring LLC2 frames into ethernet 0x80d5 format frames, otherwise the router translates token ring LLC2 to ethernet 802.3 LLC2.";
        if (propName.equals ("SOURCE_BRIDGE_EXPLORERQ.DEPTH"))
           return "The explorer queue depth is the maximum number of outstanding explorer packets from any one interface that can be in the queue at once.";
        if (propName.equals ("SOURCE_BRIDGE_EXPLORER_FASTSWITCH.ENABLED"))
           return "Enables explorer fast switching.";
        if (propName.equals ("SOURCE_BRIDGE_EXPLORER_MAXRATE.MAXRATE"))
           return "The explorer max rate is the maximum byte rate of explorers per ring.";
        if (propName.equals ("SOURCE_BRIDGE_RG.RING_GROUP"))
           return "A ring group that can be accessed by interfaces on this router.";
        if (propName.equals ("SOURCE_BRIDGE_TRANSPARENT.BRIDGE_NUMBER"))
           return "The bridge number is the specifier for the bridge that leads to the transparent bridging domain.";
        if (propName.equals ("SOURCE_BRIDGE_TRANSPARENT.OUI"))
           return "90-compatible - Specifies that you are communicating with Cisco routers.  standard - Specifies that you are communicating with non-Cisco equipment.  cisco - Provided for compatibility with future hardware.";
        if (propName.equals ("SOURCE_BRIDGE_TRANSPARENT.PSEUDO_RING"))
           return "The pseudo ring is used to represent the transparent bridging domain to the source-route bridged domain. This must be a unique number for a ring in your source-route bridged network.";
        if (propName.equals ("SOURCE_BRIDGE_TRANSPARENT.RING_GROUP"))
           return "The ring group corresponds to an entry in the Ring Groups. This is the virtual ring to associate with the transparent bridge group.";
        if (propName.equals ("SOURCE_BRIDGE_TRANSPARENT.TRANSPARENT_BRIDGE_GROUP"))
           return "The transparent bridge group that you want to tie into your source-route bridged domain.";
        // Null means this class supplies no help for the name.
        return null;
    }

    /**
     * Appends properties to the given set in a fixed order. The set is not cleared first, so
     * calling this twice on one set adds each property again. Field names repeat across properties
     * (for example, TIMEOUT and RING_GROUP), which is why the help and validate keys always carry
     * the property prefix.
     */
    public void populatePropertySet(PropertySet propertySet)
    {
      // Both vectors are reassigned before each property. The value passed to a constructor is
      // whatever vector the variable holds at that moment.
      Vector fields;
      Vector choice;
      // source bridge
      {
        fields = new Vector();
        fields.addElement (new NumericField("DEPTH", "Depth", 10, true, 30L, 1L, 500L, 0L));
        propertySet.addElement (new NsSingleProperty("SOURCE_BRIDGE_EXPLORERQ", "Explorer Queue", fields));
        fields = new Vector();
        fields.addElement (new NumericField("MAXRATE", "Max Rate", 10, true, 256L, -1L, 1000000L, 0L));
        propertySet.addElement (new NsSingleProperty("SOURCE_BRIDGE_EXPLORER_MAXRATE", "Explorer Max Rate", fields));
        fields = new Vector();
        fields.addElement (new NsBooleanPropertyField("ENABLED", "Enabled", "true"));
        propertySet.addElement (new NsSingleProperty("SOURCE_BRIDGE_EXPLORER_FASTSWITCH", "Explorer Fastswitching", fields));
        fields = new Vector();
        fields.addElement (new NumericField("RING_GROUP", "Ring Group", 10, false, 0L, 1L, 4095L, 0L));
        // Built with NsMultipleProperty and the arguments 0 and -1, unlike the single properties
        // above. The same pattern marks the other list-like entries further down.
        propertySet.addElement (new NsMultipleProperty("SOURCE_BRIDGE_RG", "Source Bridge Ring Group", fields, 0, -1));
        // bridging
        fields = new Vector();
        // The last argument here is 0, while BRIDGE_GROUP below ends with 2. Flag 2 on
        // BRIDGE_GROUP is the flag validate clears or sets from this ENABLED value.
        fields.addElement (new NsBooleanPropertyField("ENABLED", "Enabled", "false", 0L));
        fields.addElement (new NumericField("BRIDGE_GROUP", "Bridge Group", 10, false, 0L, 1L, 9L, 2L));
        propertySet.addElement (new NsSingleProperty("BRIDGE_PROTOCOL_IBM", "Bridge for IBM Protocol", fields));
        fields = new Vector();
        fields.addElement (new NumericField("RING_GROUP", "Ring Group", 10, false, 0L, 1L, 4095L, 0L));
        fields.addElement (new NumericField("PSEUDO_RING", "Psuedo Ring", 10, false, 0L, 1L, 4095L, 0L));
        fields.addElement (new NumericField("BRIDGE_NUMBER", "Bridge Number", 10, false, 0L, 1L, 15L, 0L));
        fields.addElement (new NumericField("TRANSPARENT_BRIDGE_GROUP", "Transparent Bridge Group", 10, false, 0L, 1L, 9L, 0L));
        choice = new Vector();
        // The empty string comes first and is also the default passed at the NsChoicePropertyField
        // call. A new row therefore starts with none of the three named options selected.
        choice.addElement ("");
        choice.addElement ("90-compatible");
        choice.addElement ("standard");
        choice.addElement ("cisco");
        fields.addElement (new NsChoicePropertyField("OUI", "OUI", choice, "", 0L));
        propertySet.addElement (new NsMultipleProperty("SOURCE_BRIDGE_TRANSPARENT", "Source Bridge Transparent", fields, 0, -1));
        // 80d5 translation
        fields = new Vector();
        fields.addElement (new NsBooleanPropertyField("ENABLED", "Enabled", "false"));
        propertySet.addElement (new NsSingleProperty("SOURCE_BRIDGE_80D5", "Source Bridge 80d5", fields));
        fields = new Vector();
        // The third argument is 16 here, where every other NumericField passes 10. The range
        // arguments are 0 to 255 rather than starting at 1.
        fields.addElement (new NumericField("DSAP", "DSAP", 16, false, 0L, 0L, 255L, 0L));
        propertySet.addElement (new NsMultipleProperty("SOURCE_BRIDGE_80D5_DSAP", "Source Bridge SAP 80d5", fields, 0, -1));
        // RIF
        String groupId = "RIF Configuration";
        fields = new Vector();
        fields.addElement (new NsTextPropertyField("MAC_ADDRESS", "MAC Address", "", 0L));
        fields.addElement (new NsTextPropertyField("RIF_STRING", "RIF String", "", 0L));
        choice = new Vector();
        choice.addElement ("interface");
        choice.addElement ("ring-group");
        // This choice vector holds only "interface" and "ring-group", but the default is "". When
        // nothing is chosen, validate treats the empty value like "ring-group", because any value
        // other than "interface" takes its else branch.
        fields.addElement (new NsChoicePropertyField("GROUP_TYPE","Interface or Ring Group",choice,"",0L));
        fields.addElement (new NsTextPropertyField("INTERFACE_NAME", "Interface Name", "", 0L));
        fields.addElement (new NumericField("RING_GROUP", "Ring Group", 10, false, 0L, 1L, 4095L, 0L));
        // INTERFACE_NAME and RING_GROUP are both defined here. validate later marks one or the
        // other, depending on GROUP_TYPE.
        propertySet.addElement (new NsSingleProperty("RIF", "RIF Configuration", fields, groupId));
        fields = new Vector();
        fields.addElement (new NumericField("TIMEOUT", "Timeout", 10, true, 15L, 1L, 32767L, 0L));
        propertySet.addElement (new NsSingleProperty("RIF_TIMEOUT", "RIF Timeout", fields, groupId));
        fields = new Vector();
        fields.addElement (new NsBooleanPropertyField("VALIDATE", "RIF Validate", "true", 0L));
        propertySet.addElement (new NsSingleProperty("RIF_VALIDATE", "RIF Validate", fields, groupId));
        fields = new Vector();
        fields.addElement (new NumericField("VALIDATE_AGE", "RIF Validate Age", 10, true, 2L, 1L, 32767L, 0L));
        propertySet.addElement (new NsSingleProperty("RIF_VALIDATE_AGE", "RIF Validate Age", fields, groupId));
        fields = new Vector();
        fields.addElement (new NsBooleanPropertyField("VALIDATE_ROUTE_CACHE", "RIF Validate Route Cache", "false", 0L));
        propertySet.addElement (new NsSingleProperty("RIF_VALIDATE_ROUTE_CACHE", "RIF Validate Route Cahce", fields, groupId));
        // NetBIOS protocol
        groupId = "NetBIOS";
        fields = new Vector();
        fields.addElement (new NumericField("TIMEOUT", "Timeout", 10, true, 15L, 1L, 32767L, 0L));
        propertySet.addElement (new NsSingleProperty("NETBIOS_CACHE_TIMEOUT", "NetBIOS Cache Timeout", fields, groupId));
        fields = new Vector();
        // This TIMEOUT and the one below share the label "Query Timeout" and the same numeric
        // arguments. They differ only in the property they belong to.
        fields.addElement (new NumericField("TIMEOUT", "Query Timeout", 10, true, 6L, 1L, 32767L, 0L));
        propertySet.addElement (new NsSingleProperty("NETBIOS_CACHE_QUERY_TIMEOUT", "NetBIOS Cache Query Timeout", fields, groupId));
        fields = new Vector();
        fields.addElement (new NumericField("TIMEOUT", "Query Timeout", 10, true, 6L, 1L, 32767L, 0L));
        propertySet.addElement (new NsSingleProperty("NETBIOS_CACHE_RECOGNIZED_TIMEOUT", "NetBIOS Cache Recognized Timeout", fields, groupId));
        fields = new Vector();
        // Unlike the other numeric fields in this group, the range arguments here are 8 and 16
        // rather than starting at 1.
        fields.addElement (new NumericField("NAME_LEN", "Length", 10, true, 15L, 8L, 16L, 0L));
        propertySet.addElement (new NsSingleProperty("NETBIOS_CACHE_NAME_LEN", "NetBIOS Cache Timeout", fields, groupId));
        fields = new Vector();
        fields.addElement (new NumericField("PROXY_DATAGRAM", "Seconds", 10, false, 0L, 1L, 32767L, 0L));
        propertySet.addElement (new NsSingleProperty("NETBIOS_CACHE_PROXY_DATAGRAM", "NetBIOS Cache Proxy Datagram", fields, groupId));
        fields = new Vector();
        fields.addElement (new NsTextPropertyField("MAC_ADDRESS", "MAC Address", "", 0L));
        fields.addElement (new NsTextPropertyField("NETBIOS_NAME", "NetBIOS Name", "", 0L));
        // reuses the interface / ring-group choices of the RIF configuration
        fields.addElement (new NsChoicePropertyField ("GROUP_TYPE","Interface or Ring Group", choice, "", 0L));
        // This field and RING_GROUP below both end with 2. That is the same flag value validate
        // sets on both fields of a row whose GROUP_TYPE is empty.
        fields.addElement (new NsTextPropertyField ("INTERFACE_NAME","Interface Name","",2L));
        fields.addElement (new NumericField ("RING_GROUP", "Ring Group", 10, false, 0L, 1L, 4095L, 2L));
        // A repeatable property. validate addresses its fields per row through elementId, unlike
        // the RIF property, which has a single value.
        propertySet.addElement (new NsMultipleProperty ("NETBIOS_NAME_CACHE", "NetBIOS Name Cache", fields, 0, -1, groupId));
        // This call names a field of the property added on the line above, so it must come after
        // that addElement. Flag 16 on GROUP_TYPE is cleared at the property level, not per row.
        propertySet.unsetFlag("NETBIOS_NAME_CACHE.GROUP_TYPE", 16L);
        fields = new Vector();
        fields.addElement (new NsBooleanPropertyField ("ENABLED", "Enabled", "false"));
        propertySet.addElement (new NsSingleProperty("NETBIOS_PROXY_CACHE", "NetBIOS Proxy Caching", fields, groupId));
      }
    }

    /**
     * Dispatches on the full "PROPERTY.FIELD" name of the field that changed. At most one branch
     * runs. processed is true only when the name matched a branch. elementId is used only by the
     * NETBIOS_NAME_CACHE branches, which act on one row of the repeatable property.
     */
    public boolean validate(String propName, int elementId, PropertySet ps, NsKey key) {
        boolean processed = false;
        if (propName.equals ("RIF.GROUP_TYPE")) {
          processed = true;
          // Only the exact value "interface" takes the first branch. Anything else, including "",
          // clears flags 2 and 16 on RING_GROUP and sets them on INTERFACE_NAME. The two fields
          // always end up with opposite states of these flags.
          if (ps.getValue ("RIF.GROUP_TYPE").equals ("interface")) {
            ps.unsetFlag ("RIF.INTERFACE_NAME", 2L);
            ps.unsetFlag ("RIF.INTERFACE_NAME", 16L);
            ps.setFlag ("RIF.RING_GROUP", 2L);
            ps.setFlag ("RIF.RING_GROUP", 16L);
          } else {
            ps.setFlag ("RIF.INTERFACE_NAME", 2L);
            ps.setFlag ("RIF.INTERFACE_NAME", 16L);
            ps.unsetFlag ("RIF.RING_GROUP", 2L);
            ps.unsetFlag ("RIF.RING_GROUP", 16L);
          }
        } else if (propName.equals ("BRIDGE_PROTOCOL_IBM.ENABLED")) {
            processed = true;
            // Only the string "true" clears flag 2 on BRIDGE_GROUP. Any other value, such as
            // "false", sets it.
            if (ps.getValue ("BRIDGE_PROTOCOL_IBM.ENABLED").equals ("true")) {
              ps.unsetFlag ("BRIDGE_PROTOCOL_IBM.BRIDGE_GROUP", 2L);
            } else {
              ps.setFlag ("BRIDGE_PROTOCOL_IBM.BRIDGE_GROUP", 2L);
            }
        } else if (propName.equals ("NETBIOS_NAME_CACHE.GROUP_TYPE")) {
            processed = true;
            // Read for this row only. Unlike RIF above, three outcomes are handled: "interface",
            // "ring-group", and anything else.
            String value = ps.getValue ("NETBIOS_NAME_CACHE.GROUP_TYPE", elementId);
            if (value.equals ("interface")) {
              ps.unsetFlag ("NETBIOS_NAME_CACHE.INTERFACE_NAME", elementId, 2L);
              ps.setFlag ("NETBIOS_NAME_CACHE.RING_GROUP", elementId, 2L);
              ps.unsetFlag ("NETBIOS_NAME_CACHE.INTERFACE_NAME", elementId, 16L);
              ps.setFlag ("NETBIOS_NAME_CACHE.RING_GROUP", elementId, 16L);
            } else if (value.equals ("ring-group")) {
              ps.setFlag ("NETBIOS_NAME_CACHE.INTERFACE_NAME", elementId, 2L);
              ps.unsetFlag ("NETBIOS_NAME_CACHE.RING_GROUP", elementId, 2L);
              ps.unsetFlag ("NETBIOS_NAME_CACHE.RING_GROUP", elementId, 16L);
              ps.setFlag ("NETBIOS_NAME_CACHE.INTERFACE_NAME", elementId, 16L);
            } else {
              ps.setFlag ("NETBIOS_NAME_CACHE.INTERFACE_NAME", elementId, 2L);
              ps.setFlag ("NETBIOS_NAME_CACHE.RING_GROUP", elementId, 2L);
              ps.setFlag ("NETBIOS_NAME_CACHE.RING_GROUP", elementId, 16L);
              ps.setFlag ("NETBIOS_NAME_CACHE.INTERFACE_NAME", elementId, 16L);
            }
        } else if (propName.equals ("RIF.INTERFACE_NAME")) {
            processed = true;
            // Flag 4 tracks whether the name is non-empty. An empty string clears it; any other
            // text sets it.
            if (ps.getValue ("RIF.INTERFACE_NAME").equals ("")) {
              ps.unsetFlag ("RIF.INTERFACE_NAME", 4L);
            } else {
              ps.setFlag ("RIF.INTERFACE_NAME", 4L);
            }
        } else if (propName.equals ("NETBIOS_NAME_CACHE.INTERFACE_NAME") ) {
            processed = true;
            if (ps.getValue ("NETBIOS_NAME_CACHE.INTERFACE_NAME", elementId).equals ("")) {
              ps.unsetFlag ("NETBIOS_NAME_CACHE.INTERFACE_NAME", elementId, 4L);
            } else {
              ps.setFlag ("NETBIOS_NAME_CACHE.INTERFACE_NAME", elementId, 4L);
            }
        }
        // Runs after every call, even when no branch matched and the set was not changed. The set
        // is stored under the given key in the current PropertySetService.
        PropertySetService.getCurrent().setPropertySet(ps, key);
        // Tells the caller whether this class recognised the field name. The set has already been
        // stored either way.
        return processed;
    }

}
