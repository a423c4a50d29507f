/*
 * Declares the route-map part of a device IP protocol configuration and keeps its field
 * dependencies in step. populatePropertySet builds the field layout: a top-level ROUTE_MAP group,
 * a run of "Match" groups and a run of "Set" groups. getHelpText and validate address a field by
 * the string "PROPERTY.FIELD", which joins a group name given in populatePropertySet to the name
 * of one of its fields. When a field changes, validate reads its value and sets or clears the flag
 * value 2L on the fields that depend on it. It then stores the property set through the current
 * PropertySetService. The group and field names in all three methods must stay in step, because
 * the only link between them is these literal strings.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.server.PropertySetService;

/**
 * Built only from literal names, labels and choices, with no instance state apart from the shared
 * baseClasses array, so any number of instances behave the same.
 */
public final class DeviceIPProtocolRouteMap extends NsConfigurableObject implements DeviceIPProtocolRouteMapConstants {
    /**
     * Static array returned by inheritsFrom, so every call and every instance gets the same array
     * object. A caller that writes into it changes the answer for all of them.
     */
    private static final Class[] baseClasses = { Protocol.class };
    /**
     * Reports Protocol as the only type this one inherits from, through the shared baseClasses
     * array.
     */
    public Class[] inheritsFrom() {
        return baseClasses;
    }
    /**
     * Always answers true, so this type is presented as abstract.
     */
    public boolean isAbstract() {
        return true;
    }
    /**
     * Fixed text with no dependence on any property value.
     */
    public String getDefaultText() {
        return "Protocol Route Map";
    }
    /**
     * Looks up help by comparing the "PROPERTY.FIELD" key against each literal in turn, with the
     * first exact, case-sensitive match winning. The instance argument is never read, so every
     * instance of a multiple property gets the same text. A key that matches nothing falls through
     * to null. A null entry throws NullPointerException at the first equals call, because entry is
     * the receiver.
     */
    public String getHelpText(int instance, String entry) {
        // Each key here has to match a group name and field name built in populatePropertySet
        // exactly. Renaming either side without the other makes the lookup fall through to null.
        if(entry.equals("IP_ROUTING_AUTOMATIC_TAG.ENABLED")) {
            return "Enables automatic computation of the tag value";
        }
        if(entry.equals("IP_ROUTING_DEFAULT_INTERFACE.INTERFACE_NAME")) {
            return "Default interface to output matching packets on.";
        }
        if(entry.equals("IP_ROUTING_LOCAL_PREFERENCE.LOCAL_PREFERENCE")) {
            return "Preference value for the autonomous system path.";
        }
        if(entry.equals("IP_ROUTING_MATCH_AS_PATH.PATH_LIST_NUMBER")) {
            return "Autonomous system path access list.";
        }
        if(entry.equals("IP_ROUTING_MATCH_COMMUNITY_EXACT.EXACT")) {
            return "Indicates an exact match is required for each of the listed community numbers.";
        }
        if(entry.equals("IP_ROUTING_MATCH_COMMUNITY_LIST.COMMUNITY_LIST_NUMBER")) {
            return "Community number.";
        }
        if(entry.equals("IP_ROUTING_MATCH_INTERFACE.INTERFACE_NAME")) {
            return "Interface to check if it reaches a routes next hop out.";
        }
        if(entry.equals("IP_ROUTING_MATCH_IP.ACCESS_LIST_NUMBER")) {
            return "An access list which defines a destination network number address to be used in distribution.";
        }
        if(entry.equals("IP_ROUTING_MATCH_LENGTH.ENABLED")) {
            return "Enables matching for packet length.";
        }
        if(entry.equals("IP_ROUTING_MATCH_LENGTH.MAX_VALUE")) {
            return "";
        }
        if(entry.equals("IP_ROUTING_MATCH_LENGTH.MIN_VALUE")) {
            return "Maximum Level 3 length of the packet,";
        }
        if(entry.equals("IP_ROUTING_MATCH_METRIC.METRIC_VALUE")) {
            return "Routing metric.";
        }
        if(entry.equals("IP_ROUTING_MATCH_NEXT_HOP.ACCESS_LIST")) {
            return "Access list which contains the next hop router address of a desired match.";
        }
        if(entry.equals("IP_ROUTING_MATCH_ROUTE_SOURCE.ACCESS_LIST")) {
            return "Access lists which specifies match routes that have been advertised by routers and access servers.";
        }
        if(entry.equals("IP_ROUTING_MATCH_ROUTE_TYPE.ROUTE_TYPE")) {
            return "local - Locally generated BGP routes.  internal - OSPF intra-area and inter-area routes or enhanced IGRP internal routes.  external - OSPF external routes, or enhanced IGRP external routes.  level-1 - IS-IS Level 1 routes.  level-2 - IS-IS Level 2 routes.";
        }
        if(entry.equals("IP_ROUTING_MATCH_TAG.TAG_VALUE")) {
            return "Tag value used to match a route in the routing table.";
        }
        if(entry.equals("IP_ROUTING_METRIC_TYPE.ENABLED")) {
            return "Enable setting of the metric type for the destination routing protocol.";
        }
        if(entry.equals("IP_ROUTING_METRIC_TYPE.SET_METRIC_TYPE")) {
            return "internal - IS-IS internal metric.  external - IS-IS external metric.  type-1 - OSPF external type 1 metric.  type-2 - OSPF external type 2 metric.";
        }
        if(entry.equals("IP_ROUTING_METRIC.METRIC")) {
            return "Metric value for the destination routing protocol.";
        }
        if(entry.equals("IP_ROUTING_ORIGIN.AUTONOMOUS_SYSTEM")) {
            return "When EGP is specified, remote autonomous system number.";
        }
        if(entry.equals("IP_ROUTING_ORIGIN.ENABLED")) {
            return "Enables setting the BGP origin code. Valid for BGP only";
        }
        if(entry.equals("IP_ROUTING_ORIGIN.ORIGIN")) {
            return "igp - Remote IGP.  egp - Local EGP.  incomplete - Unknown heritage.";
        }
        if(entry.equals("IP_ROUTING_SET_COMMUNITY.ADDITIVE")) {
            return "Adds the community to the already existing communities.";
        }
        if(entry.equals("IP_ROUTING_SET_COMMUNITY.COMMUNITY")) {
            return "[Use number] - Use the community number field.  no-export - Routes are not exported to peers.  no-advertise - Routes are not advertised to peers.";
        }
        if(entry.equals("IP_ROUTING_SET_COMMUNITY.COMMUNITY_NUMBER")) {
            return "Sets the community number of the matched routes.";
        }
        if(entry.equals("IP_ROUTING_SET_DEFAULT_NEXT_HOP.IP_ADDRESS")) {
            return "Default IP address of the next hop to which matching packets are output.";
        }
        if(entry.equals("IP_ROUTING_SET_INTERFACE.INTERFACE_NAME")) {
            return "Interface to output matching packets on.";
        }
        if(entry.equals("IP_ROUTING_SET_LEVEL.ENABLED")) {
            return "Enables setting the level of the routes.";
        }
        if(entry.equals("IP_ROUTING_SET_LEVEL.SET_LEVEL")) {
            return "level-1 - Imports routes into a Level-1 area.  level-2 - Imports routes into a Level-2 subdomain.  level-1-2 - Imports routes into a Level-1 and Level-2.  stub-area - Imports routes into OSPF NSSA area.  backbone - Imports routes into OSPF backbone area.";
        }
        if(entry.equals("IP_ROUTING_SET_NEXT_HOP.IP_ADDRESS")) {
            return "IP address of the next hop to which matching packets are output.";
        }
        if(entry.equals("IP_ROUTING_TAG.ENABLED")) {
            return "Enables setting a tag value of the destination routing protocol.";
        }
        if(entry.equals("IP_ROUTING_TAG.TAG_VALUE")) {
            return "Name for the tag.";
        }
        if(entry.equals("IP_ROUTING_WEIGHT.ENABLED")) {
            return "Enables weighting of the BGP routing table. Valid for BGP only.";
        }
        if(entry.equals("IP_ROUTING_WEIGHT.WEIGHT")) {
            return "Weight value.";
        }
        if(entry.equals("ROUTE_MAP.MAP_TAG")) {
            return "Enter a name for the route map.";
        }
        if(entry.equals("ROUTE_MAP.PERMIT")) {
            return "permit - allows redistribution of a packet if the match criteria is met.  deny -  disallows redistribution of a packet when the match criteria is met.";
        }
        if(entry.equals("ROUTE_MAP.SEQUENCE_NUMBER")) {
            return "Number that indicates the position of a route map in the list of route maps configured with the same name.";
        }
        // Reached for any unknown key, including group names given without a field part such as
        // "ROUTE_MAP", and for keys that differ only in case.
        return null;
    }
    /**
     * Adds every group to the given property set, one addElement call at a time. The order of
     * these calls is the order the groups end up in the set's element list: ROUTE_MAP, then eleven
     * Match groups, then thirteen Set groups. Nothing is read from propertySet, so a second call
     * on the same set adds the whole layout again.
     */
    public void populatePropertySet(com.jalrilor.configurator.common.PropertySet propertySet) {
        java.util.Vector properties;

        // Each group gets a fresh Vector assigned to properties before its fields are added. This
        // keeps fields from being appended to the list already handed to the previous group.
        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.NsTextPropertyField(
            "MAP_TAG",
            "Map Tag",
            ""
            )
        );
        {
        // The empty string is the first choice and also the default passed below, so PERMIT starts
        // with neither permit nor deny selected.
        java.util.Vector choices = new java.util.Vector();
        choices.addElement("");
        choices.addElement("permit");
        choices.addElement("deny");
        properties.addElement(new com.jalrilor.configurator.common.NsChoicePropertyField(
            "PERMIT",
            "Permit / Deny",
            choices,
            "",
            0L)
        );
        }
        // 2147483647 is Integer.MAX_VALUE. Unlike every other numeric field here this one passes
        // 16 rather than 10 as its third argument, and 1 rather than 0 as the first value of the
        // range pair.
        properties.addElement(new com.jalrilor.configurator.common.NumericField(
            "SEQUENCE_NUMBER",
            "Sequence Number",
            16,
            false,
            0,
            1,
            2147483647,
            0L)
        );
        // ROUTE_MAP is built without a subset argument, so it falls outside both the Match and Set
        // runs.
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsSingleProperty("ROUTE_MAP",
                                                        "Route Map",
                                                        properties));
        {
            // subset is scoped to this block, so every Match group below gets the same "Match"
            // string. The Set block declares its own variable with the same name.
            String subset = new String("Match");

        properties = new java.util.Vector();
        // The access-list style fields (ACCESS_LIST_NUMBER, PATH_LIST_NUMBER, both ACCESS_LIST
        // fields) pass the pair 1, 199, while COMMUNITY_LIST_NUMBER passes 1, 99.
        properties.addElement(new com.jalrilor.configurator.common.NumericField(
            "ACCESS_LIST_NUMBER",
            "Access List Number",
            10,
            false,
            0,
            1,
            199,
            0L)
        );
        // Multiple properties take the extra arguments 0 and -1, which single properties lack.
        // validate treats only IP_ROUTING_SET_COMMUNITY per instance, and reads and flags every
        // other multiple group in neither direction.
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsMultipleProperty("IP_ROUTING_MATCH_IP",
                                                          "Match IP Address",
                                                          properties,
                                                          0,
                                                          -1,
                                                          subset));

        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.NumericField(
            "PATH_LIST_NUMBER",
            "Path List Number",
            10,
            false,
            0,
            1,
            199,
            0L)
        );
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsMultipleProperty("IP_ROUTING_MATCH_AS_PATH",
                                                          "Match As Path",
                                                          properties,
                                                          0,
                                                          -1,
                                                          subset));

        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.NumericField(
            "COMMUNITY_LIST_NUMBER",
            "Community List Number",
            10,
            false,
            0,
            1,
            99,
            0L)
        );
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsMultipleProperty("IP_ROUTING_MATCH_COMMUNITY_LIST",
                                                          "Match Community List",
                                                          properties,
                                                          0,
                                                          -1,
                                                          subset));

        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.NsBooleanPropertyField(
            "EXACT",
            "Exact",
            "false",
            0L)
        );
        // A single property holding one boolean, added between two multiple properties. Its
        // position among the Match groups comes only from the order of the addElement calls.
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsSingleProperty("IP_ROUTING_MATCH_COMMUNITY_EXACT",
                                                        "Match Communities Exact",
                                                        properties,
                                                        subset));

        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.NsTextPropertyField(
            "INTERFACE_NAME",
            "Interface Name",
            ""
            )
        );
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsMultipleProperty("IP_ROUTING_MATCH_INTERFACE",
                                                          "Match Interface",
                                                          properties,
                                                          0,
                                                          -1,
                                                          subset));

        // ENABLED is added first and then the two length fields. validate sets or clears flag 2L
        // on MIN_VALUE and MAX_VALUE when this boolean changes.
        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.NsBooleanPropertyField(
            "ENABLED",
            "Enabled",
            "false",
            0L)
        );
        // 4294967295L is 2^32 − 1 and exceeds int range, so it needs the long suffix. The trailing
        // 2L is the same flag value validate sets on this field while ENABLED is not "true", so a
        // new set starts in the same state validate gives a "false" toggle.
        properties.addElement(new com.jalrilor.configurator.common.NumericField(
            "MIN_VALUE",
            "Minimum Value",
            10,
            false,
            0,
            0,
            4294967295L,
            2L)
        );
        properties.addElement(new com.jalrilor.configurator.common.NumericField(
            "MAX_VALUE",
            "Maximum Value",
            10,
            false,
            0,
            0,
            4294967295L,
            2L)
        );
        // The group name IP_ROUTING_MATCH_LENGTH is the prefix validate uses for its ENABLED,
        // MIN_VALUE and MAX_VALUE keys.
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsSingleProperty("IP_ROUTING_MATCH_LENGTH",
                                                        "Match Length",
                                                        properties,
                                                        subset));

        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.NumericField(
            "METRIC_VALUE",
            "Metric Value",
            10,
            false,
            0,
            0,
            4294967295L,
            0L)
        );
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsMultipleProperty("IP_ROUTING_MATCH_METRIC",
                                                          "Match Metric",
                                                          properties,
                                                          0,
                                                          -1,
                                                          subset));

        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.NumericField(
            "ACCESS_LIST",
            "Access List",
            10,
            false,
            0,
            1,
            199,
            0L)
        );
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsMultipleProperty("IP_ROUTING_MATCH_NEXT_HOP",
                                                          "Match Next Hop",
                                                          properties,
                                                          0,
                                                          -1,
                                                          subset));

        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.NumericField(
            "ACCESS_LIST",
            "Access List",
            10,
            false,
            0,
            1,
            199,
            0L)
        );
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsMultipleProperty("IP_ROUTING_MATCH_ROUTE_SOURCE",
                                                          "Match Route Source",
                                                          properties,
                                                          0,
                                                          -1,
                                                          subset));

        properties = new java.util.Vector();
        // Match Tag uses 1 as the first value of its range pair, while the Set Tag field further
        // down uses 0 with the same upper value.
        properties.addElement(new com.jalrilor.configurator.common.NumericField(
            "TAG_VALUE",
            "Tag Value",
            10,
            false,
            0,
            1,
            4294967295L,
            0L)
        );
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsMultipleProperty("IP_ROUTING_MATCH_TAG",
                                                          "Match Tag",
                                                          properties,
                                                          0,
                                                          -1,
                                                          subset));

        properties = new java.util.Vector();
        {
        // As with PERMIT, the empty first choice is also the default passed below, so no route
        // type is selected at first.
        java.util.Vector choices = new java.util.Vector();
        choices.addElement("");
        choices.addElement("local");
        choices.addElement("internal");
        choices.addElement("external");
        choices.addElement("external type-1");
        choices.addElement("external type-2");
        choices.addElement("level-1");
        choices.addElement("level-2");
        properties.addElement(new com.jalrilor.configurator.common.NsChoicePropertyField(
            "ROUTE_TYPE",
            "Route Type",
            choices,
            "",
            0L)
        );
        }
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsMultipleProperty("IP_ROUTING_MATCH_ROUTE_TYPE",
                                                          "Match Route Type",
                                                          properties,
                                                          0,
                                                          -1,
                                                          subset));
        }
        {
            // Every group from here to the end of the method gets the "Set" subset.
            String subset = new String("Set");

        // Passes a single boolean field straight to the NsSingleProperty constructor instead of a
        // Vector, the only group in this method built that way. validate has no rule for this
        // group.
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsSingleProperty("IP_ROUTING_AUTOMATIC_TAG",
                                                        "Automatic Tag",
                                                        new com.jalrilor.configurator.common.NsBooleanPropertyField(
                                                            "ENABLED",
                                                            "Enabled",
                                                            "false",
                                                            0L),
                                                        subset));

        // The COMMUNITY choice is the only choice field here built without a trailing flag
        // argument. Its default "[Use number]" is the value validate checks for before clearing
        // the flag on COMMUNITY_NUMBER.
        properties = new java.util.Vector();
        {
        java.util.Vector choices = new java.util.Vector();
        choices.addElement("[Use number]");
        choices.addElement("no-export");
        choices.addElement("no-advertise");
        properties.addElement(new com.jalrilor.configurator.common.NsChoicePropertyField(
            "COMMUNITY",
            "Community",
            choices,
            "[Use number]")
        );
        }
        // No flag is given at creation (0L). validate sets 2L on the current instance's
        // COMMUNITY_NUMBER only once COMMUNITY is changed to a value other than "[Use number]".
        properties.addElement(new com.jalrilor.configurator.common.NumericField(
            "COMMUNITY_NUMBER",
            "Community Number",
            10,
            false,
            0,
            1,
            4294967200L,
            0L)
        );
        properties.addElement(new com.jalrilor.configurator.common.NsBooleanPropertyField(
            "ADDITIVE",
            "Additive",
            "false",
            0L)
        );
        // A multiple property whose instances validate handles one by one, using the instance
        // argument on both getValue and the flag calls.
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsMultipleProperty("IP_ROUTING_SET_COMMUNITY",
                                                          "Set Community",
                                                          properties,
                                                          0,
                                                          -1,
                                                          subset));

        // IP_ROUTING_DEFAULT_INTERFACE and IP_ROUTING_SET_INTERFACE are built with the same field
        // name and label. Only the group name, and its help key, tells them apart.
        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.NsTextPropertyField(
            "INTERFACE_NAME",
            "Interface Name",
            ""
            )
        );
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsMultipleProperty("IP_ROUTING_DEFAULT_INTERFACE",
                                                          "Set Default Interface",
                                                          properties,
                                                          0,
                                                          -1,
                                                          subset));

        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.NsTextPropertyField(
            "INTERFACE_NAME",
            "Interface Name",
            ""
            )
        );
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsMultipleProperty("IP_ROUTING_SET_INTERFACE",
                                                          "Set Interface",
                                                          properties,
                                                          0,
                                                          -1,
                                                          subset));

        // IPAddressField is used for both next-hop groups, and only their labels and group names
        // differ.
        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.IPAddressField(
            "IP_ADDRESS",
            "Default Next Hop",
            ""
            )
        );
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsMultipleProperty("IP_ROUTING_SET_DEFAULT_NEXT_HOP",
                                                          "Set Default Next Hop",
                                                          properties,
                                                          0,
                                                          -1,
                                                          subset));

        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.IPAddressField(
            "IP_ADDRESS",
            "Next Hop",
            ""
            )
        );
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsMultipleProperty("IP_ROUTING_SET_NEXT_HOP",
                                                          "Set Next Hop",
                                                          properties,
                                                          0,
                                                          -1,
                                                          subset));

        // ENABLED comes before SET_LEVEL, and SET_LEVEL starts with 2L, matching the state
        // validate gives it while ENABLED is not "true".
        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.NsBooleanPropertyField(
            "ENABLED",
            "Enabled",
            "false",
            0L)
        );
        {
        // The default "level-1" is the first choice, so a new set already holds a valid selection
        // even though flag 2L is set on the field.
        java.util.Vector choices = new java.util.Vector();
        choices.addElement("level-1");
        choices.addElement("level-2");
        choices.addElement("level-1-2");
        choices.addElement("stub-area");
        choices.addElement("backbone");
        properties.addElement(new com.jalrilor.configurator.common.NsChoicePropertyField(
            "SET_LEVEL",
            "Level",
            choices,
            "level-1",
            2L)
        );
        }
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsSingleProperty("IP_ROUTING_SET_LEVEL",
                                                        "Set Level",
                                                        properties,
                                                        subset));

        // LOCAL_PREFERENCE passes true and 100 where every other numeric field passes false and 0.
        // No validate rule touches this group.
        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.NumericField(
            "LOCAL_PREFERENCE",
            "Local Preference",
            10,
            true,
            100,
            0,
            4294967295L,
            0L)
        );
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsSingleProperty("IP_ROUTING_LOCAL_PREFERENCE",
                                                        "Set Local Preference",
                                                        properties,
                                                        subset));

        // The range pair here is negative and positive around zero, −294967295 to 294967295, both
        // written as long literals.
        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.NumericField(
            "METRIC",
            "Metric",
            10,
            true,
            0,
            -294967295L,
            294967295L,
            0L)
        );
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsSingleProperty("IP_ROUTING_METRIC",
                                                        "Set Metric",
                                                        properties,
                                                        subset));

        // validate sets or clears 2L on SET_METRIC_TYPE according to this ENABLED value.
        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.NsBooleanPropertyField(
            "ENABLED",
            "Enabled",
            "false",
            0L)
        );
        {
        // The default passed below is "", which is not among these four choices.
        java.util.Vector choices = new java.util.Vector();
        choices.addElement("internal");
        choices.addElement("external");
        choices.addElement("type-1");
        choices.addElement("type-2");
        properties.addElement(new com.jalrilor.configurator.common.NsChoicePropertyField(
            "SET_METRIC_TYPE",
            "Metric Type",
            choices,
            "",
            2L)
        );
        }
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsSingleProperty("IP_ROUTING_METRIC_TYPE",
                                                        "Set Metric Type",
                                                        properties,
                                                        subset));

        // The Set Origin group has three fields with two levels of dependency: ENABLED controls
        // ORIGIN, and ORIGIN controls AUTONOMOUS_SYSTEM.
        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.NsBooleanPropertyField(
            "ENABLED",
            "Enabled",
            "false",
            0L)
        );
        {
        // The default "igp" is not "egp", so even after ENABLED turns true validate leaves
        // AUTONOMOUS_SYSTEM flagged until "egp" is picked.
        java.util.Vector choices = new java.util.Vector();
        choices.addElement("igp");
        choices.addElement("egp");
        choices.addElement("incomplete");
        properties.addElement(new com.jalrilor.configurator.common.NsChoicePropertyField(
            "ORIGIN",
            "Origin",
            choices,
            "igp",
            2L)
        );
        }
        // 65535 is 2^16 − 1. The field starts with 2L, the flag validate clears only when ENABLED
        // is "true" and ORIGIN is "egp".
        properties.addElement(new com.jalrilor.configurator.common.NumericField(
            "AUTONOMOUS_SYSTEM",
            "Autonomous System",
            10,
            false,
            0,
            0,
            65535,
            2L)
        );
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsSingleProperty("IP_ROUTING_ORIGIN",
                                                        "Set Origin",
                                                        properties,
                                                        subset));

        // Set Tag and Set Weight have the same shape: a boolean ENABLED plus one numeric field
        // created with 2L, toggled by the matching validate branch.
        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.NsBooleanPropertyField(
            "ENABLED",
            "Enabled",
            "false",
            0L)
        );
        properties.addElement(new com.jalrilor.configurator.common.NumericField(
            "TAG_VALUE",
            "Tag Value",
            10,
            false,
            0,
            0,
            4294967295L,
            2L)
        );
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsSingleProperty("IP_ROUTING_TAG",
                                                        "Set Tag",
                                                        properties,
                                                        subset));

        properties = new java.util.Vector();
        properties.addElement(new com.jalrilor.configurator.common.NsBooleanPropertyField(
            "ENABLED",
            "Enabled",
            "false",
            0L)
        );
        properties.addElement(new com.jalrilor.configurator.common.NumericField(
            "WEIGHT",
            "Weight",
            10,
            false,
            0,
            0,
            4294967295L,
            2L)
        );
        propertySet.addElement(
            new com.jalrilor.configurator.common.NsSingleProperty("IP_ROUTING_WEIGHT",
                                                        "Set Weight",
                                                        properties,
                                                        subset));
        }
    }
    /**
     * Call this after the field named by entry has changed. It reads the current value from
     * propertySet and sets or clears flag 2L on the dependent fields. It then stores propertySet
     * under key whatever the entry was, and returns whether entry named one of the eight handled
     * fields. Only IP_ROUTING_SET_COMMUNITY.COMMUNITY uses instance. Every other branch reads and
     * flags through the calls that take no instance. A null entry, or a null value returned by
     * getValue in a branch, throws NullPointerException before the store happens.
     */
    public boolean validate(String entry, int instance, com.jalrilor.configurator.common.PropertySet propertySet, NsKey key) {
        // Starts true and is cleared only by the final else, so true means one of the branches
        // ran, whether or not it changed any flag.
        boolean handled = true;
        String value;

        // Two-level rule. With ENABLED "false" both dependents are flagged. With ENABLED "true"
        // ORIGIN is cleared, and AUTONOMOUS_SYSTEM is cleared only if ORIGIN is "egp". For
        // example, ENABLED true and ORIGIN "igp" leaves ORIGIN unflagged and AUTONOMOUS_SYSTEM
        // flagged.
        if (entry.equals("IP_ROUTING_ORIGIN.ENABLED")) {
            value = propertySet.getValue
                    ("IP_ROUTING_ORIGIN.ENABLED"
                );
            // Only the exact strings "false" and "true" are acted on. Any other value drops
            // through both tests and leaves both flags as they were, unlike the single-field
            // ENABLED branches below, which flag on anything but "true".
            if (value.equals("false")) {
                propertySet.setFlag
                    ("IP_ROUTING_ORIGIN.ORIGIN"
                        , 2L
                );
                propertySet.setFlag
                    ("IP_ROUTING_ORIGIN.AUTONOMOUS_SYSTEM"
                        , 2L
                );
            } else if ((value = propertySet.getValue
                    ("IP_ROUTING_ORIGIN.ENABLED"
                    )).equals("true")) {
                // Clearing ORIGIN's flag comes first, and the current ORIGIN value then decides
                // the autonomous system field. Turning ENABLED on therefore applies a choice made
                // while it was off.
                propertySet.unsetFlag
                    ("IP_ROUTING_ORIGIN.ORIGIN"
                        , 2L
                );
                // "egp" is the only origin that clears flag 2L on AUTONOMOUS_SYSTEM. "igp",
                // "incomplete" and any other value set it.
                if (propertySet.getValue
                    ("IP_ROUTING_ORIGIN.ORIGIN"
                    ).equals("egp")) {
                    propertySet.unsetFlag
                        ("IP_ROUTING_ORIGIN.AUTONOMOUS_SYSTEM"
                            , 2L
                    );
                } else {
                    propertySet.setFlag
                        ("IP_ROUTING_ORIGIN.AUTONOMOUS_SYSTEM"
                            , 2L
                    );
                }
            }
        } else if (entry.equals("IP_ROUTING_ORIGIN.ORIGIN")) {
                // Looks only at the origin value, not at ENABLED. With ENABLED "false", picking
                // "egp" still clears flag 2L on AUTONOMOUS_SYSTEM, and ORIGIN itself keeps its
                // flag.
                if ((value = propertySet.getValue
                    ("IP_ROUTING_ORIGIN.ORIGIN"
                    )).equals("egp")) {
                    propertySet.unsetFlag
                        ("IP_ROUTING_ORIGIN.AUTONOMOUS_SYSTEM"
                            , 2L
                    );
                } else {
                    propertySet.setFlag
                        ("IP_ROUTING_ORIGIN.AUTONOMOUS_SYSTEM"
                            , 2L
                    );
                }
        } else if (entry.equals("IP_ROUTING_SET_COMMUNITY.COMMUNITY")) {
            // Reads and flags only the instance being edited, so each community entry keeps its
            // own COMMUNITY_NUMBER state. For example, instance 0 set to "[Use number]" clears its
            // number's flag, while instance 1 set to "no-export" sets its own.
            if (propertySet.getValue
                ("IP_ROUTING_SET_COMMUNITY.COMMUNITY"
                , instance
                ).equals("[Use number]")) {
                propertySet.unsetFlag
                    ("IP_ROUTING_SET_COMMUNITY.COMMUNITY_NUMBER"
                        , instance
                        , 2L
                );
            } else {
                // "no-export", "no-advertise" and any other value other than "[Use number]" put 2L
                // on this instance's COMMUNITY_NUMBER.
                propertySet.setFlag
                    ("IP_ROUTING_SET_COMMUNITY.COMMUNITY_NUMBER"
                        , instance
                        , 2L
                );
            }
        } else if (entry.equals("IP_ROUTING_MATCH_LENGTH.ENABLED")) {
            // Both length fields follow the same toggle: "true" clears 2L on each, and any other
            // value, including "false", sets it on each.
            if (propertySet.getValue
                ("IP_ROUTING_MATCH_LENGTH.ENABLED"
                ).equals("true")) {
                propertySet.unsetFlag
                    ("IP_ROUTING_MATCH_LENGTH.MIN_VALUE"
                        , 2L
                );
                propertySet.unsetFlag
                    ("IP_ROUTING_MATCH_LENGTH.MAX_VALUE"
                        , 2L
                );
            } else {
                propertySet.setFlag
                    ("IP_ROUTING_MATCH_LENGTH.MIN_VALUE"
                        , 2L
                );
                propertySet.setFlag
                    ("IP_ROUTING_MATCH_LENGTH.MAX_VALUE"
                        , 2L
                );
            }
        } else if (entry.equals("IP_ROUTING_SET_LEVEL.ENABLED")) {
            // Same single-toggle pattern: SET_LEVEL has flag 2L cleared only while ENABLED is
            // exactly "true".
            if (propertySet.getValue
                ("IP_ROUTING_SET_LEVEL.ENABLED"
                ).equals("true")) {
                propertySet.unsetFlag
                    ("IP_ROUTING_SET_LEVEL.SET_LEVEL"
                        , 2L
                );
            } else {
                propertySet.setFlag
                    ("IP_ROUTING_SET_LEVEL.SET_LEVEL"
                        , 2L
                );
            }
        } else if (entry.equals("IP_ROUTING_METRIC_TYPE.ENABLED")) {
            // SET_METRIC_TYPE follows its ENABLED the same way: cleared on "true", flagged
            // otherwise.
            if (propertySet.getValue
                ("IP_ROUTING_METRIC_TYPE.ENABLED"
                ).equals("true")) {
                propertySet.unsetFlag
                    ("IP_ROUTING_METRIC_TYPE.SET_METRIC_TYPE"
                        , 2L
                );
            } else {
                propertySet.setFlag
                    ("IP_ROUTING_METRIC_TYPE.SET_METRIC_TYPE"
                        , 2L
                );
            }
        } else if (entry.equals("IP_ROUTING_TAG.ENABLED")) {
            // TAG_VALUE is cleared on "true" and flagged otherwise.
            // IP_ROUTING_AUTOMATIC_TAG.ENABLED has no branch here and does not affect it.
            if (propertySet.getValue
                ("IP_ROUTING_TAG.ENABLED"
                ).equals("true")) {
                propertySet.unsetFlag
                    ("IP_ROUTING_TAG.TAG_VALUE"
                        , 2L
                );
            } else {
                propertySet.setFlag
                    ("IP_ROUTING_TAG.TAG_VALUE"
                        , 2L
                );
            }
        } else if (entry.equals("IP_ROUTING_WEIGHT.ENABLED")) {
            // WEIGHT is cleared on "true" and flagged otherwise, the last of the single-field
            // ENABLED rules.
            if (propertySet.getValue
                ("IP_ROUTING_WEIGHT.ENABLED"
                ).equals("true")) {
                propertySet.unsetFlag
                    ("IP_ROUTING_WEIGHT.WEIGHT"
                        , 2L
                );
            } else {
                propertySet.setFlag
                    ("IP_ROUTING_WEIGHT.WEIGHT"
                        , 2L
                );
            }
        } else  {
            // Reached for every other field, such as MAP_TAG, SEQUENCE_NUMBER or any Match field
            // apart from the length toggle. No flags change here.
            handled = false;
        }
        // the property set is stored even when the entry was not handled
        PropertySetService.getCurrent().setPropertySet(propertySet, key);
        // false tells the caller that no dependency rule exists for entry. The property set has
        // already been stored by this point either way.
        return handled;
    }
}
