/*
 * Holds the string ids for route-map settings: the route map itself and a series of IP routing
 * match and set groups. Each group name appears alone. It also appears, once for each field it
 * carries, as a dotted id made of the group name, a dot and the field name, and each of those
 * field names is also declared here as a plain constant. The dotted strings are written out as
 * literals, not built from the plain ones, so renaming a field means editing every literal that
 * spells it.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceIPProtocolRouteMapConstants extends ProtocolConstants{
    /**
     * ENABLED is the field name shared by the automatic tag, match length, metric type, origin,
     * set level, tag and weight groups, so changing it means changing each of their dotted ids as
     * well.
     */
    public final static String ENABLED = "ENABLED";

    /**
     * The route map group has three fields, and each dotted id below addresses one of them; the
     * plain names that follow are the field names on their own.
     */
    public final static String ROUTE_MAP = "ROUTE_MAP";
    public final static String ROUTE_MAP__MAP_TAG = "ROUTE_MAP.MAP_TAG";
    public final static String ROUTE_MAP__PERMIT = "ROUTE_MAP.PERMIT";
    public final static String ROUTE_MAP__SEQUENCE_NUMBER = "ROUTE_MAP.SEQUENCE_NUMBER";

    public final static String MAP_TAG = "MAP_TAG";
    public final static String PERMIT = "PERMIT";
    public final static String SEQUENCE_NUMBER = "SEQUENCE_NUMBER";

    public final static String IP_ROUTING_AUTOMATIC_TAG = "IP_ROUTING_AUTOMATIC_TAG";
    public final static String IP_ROUTING_AUTOMATIC_TAG__ENABLED = "IP_ROUTING_AUTOMATIC_TAG.ENABLED";

    /**
     * ADDITIVE is declared apart from its group; its only dotted use here is
     * IP_ROUTING_SET_COMMUNITY.ADDITIVE.
     */
    public final static String ADDITIVE = "ADDITIVE";

    public final static String IP_ROUTING_DEFAULT_INTERFACE = "IP_ROUTING_DEFAULT_INTERFACE";
    public final static String IP_ROUTING_DEFAULT_INTERFACE__INTERFACE_NAME = "IP_ROUTING_DEFAULT_INTERFACE.INTERFACE_NAME";
    /**
     * INTERFACE_NAME is the field of three groups: default interface, match interface and set
     * interface.
     */
    public final static String INTERFACE_NAME = "INTERFACE_NAME";

    public final static String IP_ROUTING_LOCAL_PREFERENCE = "IP_ROUTING_LOCAL_PREFERENCE";
    public final static String IP_ROUTING_LOCAL_PREFERENCE__LOCAL_PREFERENCE = "IP_ROUTING_LOCAL_PREFERENCE.LOCAL_PREFERENCE";
    public final static String LOCAL_PREFERENCE = "LOCAL_PREFERENCE";

    public final static String IP_ROUTING_MATCH_AS_PATH = "IP_ROUTING_MATCH_AS_PATH";
    public final static String IP_ROUTING_MATCH_AS_PATH__PATH_LIST_NUMBER = "IP_ROUTING_MATCH_AS_PATH.PATH_LIST_NUMBER";
    public final static String PATH_LIST_NUMBER = "PATH_LIST_NUMBER";

    public final static String IP_ROUTING_MATCH_COMMUNITY_EXACT = "IP_ROUTING_MATCH_COMMUNITY_EXACT";
    public final static String IP_ROUTING_MATCH_COMMUNITY_EXACT__EXACT = "IP_ROUTING_MATCH_COMMUNITY_EXACT.EXACT";
    public final static String EXACT = "EXACT";

    public final static String IP_ROUTING_MATCH_COMMUNITY_LIST = "IP_ROUTING_MATCH_COMMUNITY_LIST";
    public final static String IP_ROUTING_MATCH_COMMUNITY_LIST__COMMUNITY_LIST_NUMBER = "IP_ROUTING_MATCH_COMMUNITY_LIST.COMMUNITY_LIST_NUMBER";
    public final static String COMMUNITY_LIST_NUMBER = "COMMUNITY_LIST_NUMBER";

    /**
     * The match interface, match IP, match next hop, match route source, match route type and
     * match tag groups reuse field names declared elsewhere in this interface rather than next to
     * them.
     */
    public final static String IP_ROUTING_MATCH_INTERFACE = "IP_ROUTING_MATCH_INTERFACE";
    public final static String IP_ROUTING_MATCH_INTERFACE__INTERFACE_NAME = "IP_ROUTING_MATCH_INTERFACE.INTERFACE_NAME";

    public final static String IP_ROUTING_MATCH_IP = "IP_ROUTING_MATCH_IP";
    public final static String IP_ROUTING_MATCH_IP__ACCESS_LIST_NUMBER = "IP_ROUTING_MATCH_IP.ACCESS_LIST_NUMBER";

    /**
     * Match length carries three fields under one group id: an ENABLED flag plus MAX_VALUE and
     * MIN_VALUE.
     */
    public final static String IP_ROUTING_MATCH_LENGTH = "IP_ROUTING_MATCH_LENGTH";
    public final static String IP_ROUTING_MATCH_LENGTH__ENABLED = "IP_ROUTING_MATCH_LENGTH.ENABLED";
    public final static String IP_ROUTING_MATCH_LENGTH__MAX_VALUE = "IP_ROUTING_MATCH_LENGTH.MAX_VALUE";
    public final static String IP_ROUTING_MATCH_LENGTH__MIN_VALUE = "IP_ROUTING_MATCH_LENGTH.MIN_VALUE";

    public final static String MAX_VALUE = "MAX_VALUE";
    public final static String MIN_VALUE = "MIN_VALUE";

    public final static String IP_ROUTING_MATCH_METRIC = "IP_ROUTING_MATCH_METRIC";
    public final static String IP_ROUTING_MATCH_METRIC__METRIC_VALUE = "IP_ROUTING_MATCH_METRIC.METRIC_VALUE";
    public final static String METRIC_VALUE = "METRIC_VALUE";

    public final static String IP_ROUTING_MATCH_NEXT_HOP = "IP_ROUTING_MATCH_NEXT_HOP";
    public final static String IP_ROUTING_MATCH_NEXT_HOP__ACCESS_LIST = "IP_ROUTING_MATCH_NEXT_HOP.ACCESS_LIST";

    /**
     * Match next hop and match route source both use the ACCESS_LIST field, so their two dotted
     * ids differ only in the group part.
     */
    public final static String IP_ROUTING_MATCH_ROUTE_SOURCE = "IP_ROUTING_MATCH_ROUTE_SOURCE";
    public final static String IP_ROUTING_MATCH_ROUTE_SOURCE__ACCESS_LIST = "IP_ROUTING_MATCH_ROUTE_SOURCE.ACCESS_LIST";

    public final static String IP_ROUTING_MATCH_ROUTE_TYPE = "IP_ROUTING_MATCH_ROUTE_TYPE";
    public final static String IP_ROUTING_MATCH_ROUTE_TYPE__ROUTE_TYPE = "IP_ROUTING_MATCH_ROUTE_TYPE.ROUTE_TYPE";

    public final static String IP_ROUTING_MATCH_TAG = "IP_ROUTING_MATCH_TAG";
    public final static String IP_ROUTING_MATCH_TAG__TAG_VALUE = "IP_ROUTING_MATCH_TAG.TAG_VALUE";

    public final static String IP_ROUTING_METRIC = "IP_ROUTING_METRIC";
    public final static String IP_ROUTING_METRIC__METRIC = "IP_ROUTING_METRIC.METRIC";
    public final static String METRIC = "METRIC";

    public final static String IP_ROUTING_METRIC_TYPE = "IP_ROUTING_METRIC_TYPE";
    public final static String IP_ROUTING_METRIC_TYPE__ENABLED = "IP_ROUTING_METRIC_TYPE.ENABLED";
    public final static String IP_ROUTING_METRIC_TYPE__SET_METRIC_TYPE = "IP_ROUTING_METRIC_TYPE.SET_METRIC_TYPE";
    public final static String SET_METRIC_TYPE = "SET_METRIC_TYPE";

    /**
     * ORIGIN names both a field and, with the prefix, its group, so IP_ROUTING_ORIGIN.ORIGIN is a
     * field inside a group of almost the same name.
     */
    public final static String IP_ROUTING_ORIGIN = "IP_ROUTING_ORIGIN";
    public final static String IP_ROUTING_ORIGIN__AUTONOMOUS_SYSTEM = "IP_ROUTING_ORIGIN.AUTONOMOUS_SYSTEM";
    public final static String IP_ROUTING_ORIGIN__ENABLED = "IP_ROUTING_ORIGIN.ENABLED";
    public final static String IP_ROUTING_ORIGIN__ORIGIN = "IP_ROUTING_ORIGIN.ORIGIN";

    public final static String AUTONOMOUS_SYSTEM = "AUTONOMOUS_SYSTEM";
    public final static String ORIGIN = "ORIGIN";

    public final static String IP_ROUTING_SET_COMMUNITY = "IP_ROUTING_SET_COMMUNITY";
    public final static String IP_ROUTING_SET_COMMUNITY__ADDITIVE = "IP_ROUTING_SET_COMMUNITY.ADDITIVE";
    public final static String IP_ROUTING_SET_COMMUNITY__COMMUNITY = "IP_ROUTING_SET_COMMUNITY.COMMUNITY";
    public final static String IP_ROUTING_SET_COMMUNITY__COMMUNITY_NUMBER = "IP_ROUTING_SET_COMMUNITY.COMMUNITY_NUMBER";

    public final static String COMMUNITY = "COMMUNITY";
    public final static String COMMUNITY_NUMBER = "COMMUNITY_NUMBER";

    /**
     * The default next hop and next hop groups share IP_ADDRESS as their single field.
     */
    public final static String IP_ROUTING_SET_DEFAULT_NEXT_HOP = "IP_ROUTING_SET_DEFAULT_NEXT_HOP";
    public final static String IP_ROUTING_SET_DEFAULT_NEXT_HOP__IP_ADDRESS = "IP_ROUTING_SET_DEFAULT_NEXT_HOP.IP_ADDRESS";
    public final static String IP_ADDRESS = "IP_ADDRESS";

    public final static String IP_ROUTING_SET_INTERFACE = "IP_ROUTING_SET_INTERFACE";
    public final static String IP_ROUTING_SET_INTERFACE__INTERFACE_NAME = "IP_ROUTING_SET_INTERFACE.INTERFACE_NAME";

    public final static String IP_ROUTING_SET_LEVEL = "IP_ROUTING_SET_LEVEL";
    public final static String IP_ROUTING_SET_LEVEL__ENABLED = "IP_ROUTING_SET_LEVEL.ENABLED";
    public final static String IP_ROUTING_SET_LEVEL__SET_LEVEL = "IP_ROUTING_SET_LEVEL.SET_LEVEL";
    public final static String SET_LEVEL = "SET_LEVEL";

    public final static String IP_ROUTING_SET_NEXT_HOP = "IP_ROUTING_SET_NEXT_HOP";
    public final static String IP_ROUTING_SET_NEXT_HOP__IP_ADDRESS = "IP_ROUTING_SET_NEXT_HOP.IP_ADDRESS";

    /**
     * IP_ROUTING_TAG.TAG_VALUE and IP_ROUTING_MATCH_TAG.TAG_VALUE share the TAG_VALUE field name
     * declared just below.
     */
    public final static String IP_ROUTING_TAG = "IP_ROUTING_TAG";
    public final static String IP_ROUTING_TAG__ENABLED = "IP_ROUTING_TAG.ENABLED";
    public final static String IP_ROUTING_TAG__TAG_VALUE = "IP_ROUTING_TAG.TAG_VALUE";
    public final static String TAG_VALUE = "TAG_VALUE";

    public final static String IP_ROUTING_WEIGHT = "IP_ROUTING_WEIGHT";
    public final static String IP_ROUTING_WEIGHT__ENABLED = "IP_ROUTING_WEIGHT.ENABLED";
    public final static String IP_ROUTING_WEIGHT__WEIGHT = "IP_ROUTING_WEIGHT.WEIGHT";
    public final static String WEIGHT = "WEIGHT";

    /**
     * These three field names are declared last, although dotted ids further up already spell them
     * out.
     */
    public final static String ACCESS_LIST = "ACCESS_LIST";
    public final static String ACCESS_LIST_NUMBER = "ACCESS_LIST_NUMBER";
    public final static String ROUTE_TYPE = "ROUTE_TYPE";
}
